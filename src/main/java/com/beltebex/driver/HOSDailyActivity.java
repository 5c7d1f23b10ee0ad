/*
 * Shows one driver's hours-of-service log for one record day as a step chart, duty-hour totals and
 * an event list, and lets the driver edit, claim, certify or answer change requests for that day.
 * The selected profile (selectedProfileIndex, selectedDriver) and the record date
 * (selectedRecordDate) are the shared state. The spinner, the date buttons, the date picker and
 * the dialogs change that state and then call updateDisplay. updateDisplay reads the day's
 * DailyEventSummary and the open requests from HosSession, rebuilds the event and request lines,
 * the totals and the list adapter, and starts fetchMoreRecords when the day or the previous day is
 * not yet loaded. Dialog handlers change events or requests in HosSession, mark them with sync
 * state -1, and then redraw.
 */
package com.beltebex.driver;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.beltebex.driver.WebServices.BaseWebService;
import com.beltebex.driver.WebServices.LiveConnectResponse;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.hosobject.CompletionCallback;
import com.beltebex.driver.hosobject.DailyEventSummary;
import com.beltebex.driver.hosobject.Driver;
import com.beltebex.driver.hosobject.DutyStatusChart;
import com.beltebex.driver.hosobject.ELDEvent;
import com.beltebex.driver.hosobject.Request;
import com.beltebex.driver.utility.Utilities;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class HOSDailyActivity extends HOSBaseActivity implements DatePickerDialog.OnDateSetListener, View.OnLongClickListener {

    /**
     * Chart y-values for the four duty statuses. Each is the status code minus 0.5 (code "1" gives
     * 0.5, code "4" gives 3.5). This places each status in the middle of its own band between the
     * integer gridlines of the inverted 0..4 y-axis. updateDisplay compares accumulated statuses
     * to these constants with ==, which works because every value is built by the same
     * code-minus-0.5 step.
     */
    public static final float OFF = 0.5f;
    public static final float SLEEPER_BERTH = 1.5f;
    public static final float DRIVING = 2.5f;
    public static final float ON = 3.5f;

    /**
     * Marks anything tied to an open request: the request line on the chart, open-request rows in
     * the list, and the record-date button when the day has open requests.
     */
    public static final int REQUEST_COLOR = Color.MAGENTA;
    public static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    /**
     * Spinner positions. They match the order in which onCreate fills spinnerItems. Position 2
     * exists only when the session has a co-driver.
     */
    public final static int INDEX_PROFILE_UNIDENTIFIED = 0;
    public final static int INDEX_PROFILE_DRIVER = 1;
    public final static int INDEX_PROFILE_CO_DRIVER = 2;

    /**
     * Formats and parses the MM/dd/yyyy text on recordDateButton. Its time zone is the device
     * default, and every display-to-record-date conversion in this class uses that zone.
     */
    SimpleDateFormat dateDisplayFormat;
    /**
     * Record date in the format produced by Utilities.getDbcDate. It is the key for
     * HosSession.getDailySummary and for the extras passed to other activities.
     */
    String selectedRecordDate;
    int selectedProfileIndex;
    Driver selectedDriver;

    /**
     * Backing list for the profile spinner. Its indexes must stay aligned with the INDEX_PROFILE_*
     * constants.
     */
    ArrayList<String> spinnerItems = new ArrayList<>();
    ArrayAdapter<String> adapter;

    TextView totalOffDutyField;
    TextView totalSleeperField;
    TextView totalDrivingField;
    TextView totalOnDutyField;
    TextView totalHoursField;
    CardView issuesTextBlock;
    TextView issuesTextView;

    ImageButton previousDateButton;
    ImageButton nextDateButton;
    Button recordDateButton;
    Spinner changeHeaderSpinner;
    DutyStatusChart chart;
    Button infoButton;
    Button certifyButton;
    Button addEventButton;
    RecyclerView listView;

    /**
     * Chart points for recorded events and for the projected state with open requests.
     * updateDisplay clears and rebuilds both on each call.
     */
    List<Entry> eventEntries;
    List<Entry> requestEntries;

    Random randGen;

    /**
     * Duty-hour totals for the shown day. updateDisplay resets them to zero and then adds the time
     * spent in each status between consecutive status events.
     */
    float offHours = 0f;
    float sleeperHours = 0f;
    float drivingHours = 0f;
    float onHours = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_daily_view);
        // Adds the custom app-bar layout (date buttons and spinner) into the toolbar. The title is
        // then hidden so that only this custom view shows.
        getLayoutInflater().inflate(R.layout.activity_hos_daily_view_appbar, mToolbar, true);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);

        chart = findViewById(R.id.HOSDailyViewChart);
        totalOffDutyField = findViewById(R.id.totalOffField);
        totalSleeperField = findViewById(R.id.totalSleeperField);
        totalDrivingField = findViewById(R.id.totalDrivingField);
        totalOnDutyField = findViewById(R.id.totalOnDutyField);
        totalHoursField = findViewById(R.id.totalHoursField);

        infoButton = findViewById(R.id.infoButton);
        certifyButton = findViewById(R.id.certifyButton);
        addEventButton = findViewById(R.id.addEventButton);
        listView = findViewById(R.id.hosDailyEventListView);

        recordDateButton = findViewById(R.id.recordDateButton);
        previousDateButton = findViewById(R.id.dailyViewPreviousDateButton);
        nextDateButton = findViewById(R.id.dailyViewNextDateButton);
        changeHeaderSpinner = findViewById(R.id.changeHeaderSpinner);

        issuesTextView = findViewById(R.id.dailyViewIssueText);
        issuesTextBlock = findViewById(R.id.dailyViewIssueBlock);

        recordDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordDate_Click(view);
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoButton_Click(view);
            }
        });

        certifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                certifyButton_Click(view);
            }
        });

        addEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEventButton_Click(view);
            }
        });

        // Position 0 is the unidentified-driver profile and position 1 is the logged-in driver. A
        // co-driver entry is added only when one exists, so the spinner has two or three items.
        spinnerItems.add("Unidentified Driver Profile");
        spinnerItems.add(HosSession.INSTANCE.getDriver().getFullName());
        if(HosSession.INSTANCE.getCoDriver() != null)
            spinnerItems.add(HosSession.INSTANCE.getCoDriver().getFullName());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerItems);
        changeHeaderSpinner.setAdapter(adapter);

        listView.setLayoutManager(new LinearLayoutManager(this));

        // Only horizontal drag and zoom are allowed. The y-axis shows four fixed status bands, so
        // stretching it vertically would not show anything new.
        chart.setDragEnabled(true);
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setDescription(null);

        // Inverted 0..4 axis with empty labels. OFF (0.5) draws at the top and ON (3.5) at the
        // bottom, and the status names come from the surrounding layout, not from axis labels.
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setAxisMaximum(4);
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(4);
        yAxis.setInverted(true);
        yAxis.setGranularity(1f);
        yAxis.setGranularityEnabled(true);
        yAxis.setValueFormatter(new EmptyLabelAxisValue());
        yAxis.setTextColor(DEFAULT_TEXT_COLOR);

        // The x-axis runs 0..24 hours from the record-day start, with 15-minute granularity. The
        // formatter starts with no offset; updateDisplay replaces it with one built from the day's
        // start time, so labels show the clock time.
        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisMaximum(24);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setLabelCount(10);
        xAxis.setGranularity(1f/4f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new GranularTimeAxisValueFormatter(0));
        xAxis.setTextColor(DEFAULT_TEXT_COLOR);
        xAxis.setLabelRotationAngle(45);

        Intent intent = getIntent();

        // In law-enforcement mode the day cannot be picked directly, and adding and certifying
        // events are hidden. Navigation then goes only through the previous and next buttons that
        // updateDisplay limits.
        if(isLawEnforcementMode) {
            recordDateButton.setClickable(false);
            addEventButton.setVisibility(View.INVISIBLE);
            certifyButton.setVisibility(View.INVISIBLE);
        }

        eventEntries = new ArrayList<>();
        requestEntries = new ArrayList<>();

        dateDisplayFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        dateDisplayFormat.setTimeZone(TimeZone.getDefault());

        //default display properties
        selectedProfileIndex = INDEX_PROFILE_DRIVER;
        selectedDriver = HosSession.INSTANCE.getDriver();
        selectedRecordDate = DailyEventSummary.calcRecordDate(new Date(), selectedDriver);

        //if values are passed in, read them.
        if(intent.hasExtra("recordDate") && intent.hasExtra("driverUsername")) {
            selectedRecordDate = extraRecordDate;
            String driverUsername = extraDriverUsername;
            if (driverUsername.equals("")) {
                selectedProfileIndex = INDEX_PROFILE_UNIDENTIFIED;
                selectedDriver = new Driver();
            } else if (HosSession.INSTANCE.getCoDriver() != null && driverUsername.equals(HosSession.INSTANCE.getCoDriver().getUserName())) {
                selectedProfileIndex = INDEX_PROFILE_CO_DRIVER;
                selectedDriver = HosSession.INSTANCE.getCoDriver();
            }
        }

        // The saved index is applied before the listener is attached. onCreate does not call
        // updateDisplay itself, so the first render comes through this listener's callbacks or
        // through refresh().
        changeHeaderSpinner.setSelection(selectedProfileIndex);
        changeHeaderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedIndex, long l) {
                selectedProfileIndex = selectedIndex;
                switch(selectedIndex) {
                    case INDEX_PROFILE_UNIDENTIFIED:
                        selectedDriver = new Driver();
                        break;
                    case INDEX_PROFILE_CO_DRIVER:
                        selectedDriver = HosSession.INSTANCE.getCoDriver();
                        break;
                    default: //including INDEX_PROFILE_DRIVER
                        selectedDriver = HosSession.INSTANCE.getDriver();
                }
                updateDisplay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                updateDisplay();
            }
        });

    }

    /**
     * Despite the parameter name, the argument goes through convertDisplayToDBC, so it must be
     * display text such as 01/31/2024. The result is that day at the selected driver's start time
     * in the driver's time zone.
     */
    public Date getRecordStartDate(String DBCRecordDate) {
        return Utilities.getDateObj(convertDisplayToDBC(DBCRecordDate), selectedDriver.getStartTime(), selectedDriver.getTimeZone());
    }

    /**
     * Reads the date back from the button text, not from selectedRecordDate. If the text does not
     * parse, the current time is returned.
     */
    public Date getDisplayedDate() {
        String displayedDate = recordDateButton.getText().toString();
        Date date = new Date();
        try {
            date = dateDisplayFormat.parse(displayedDate);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return date;
    }

    /**
     * Converts a record date to MM/dd/yyyy by parsing it with the record-date formatter in the
     * display time zone. Returns an empty string when parsing fails.
     */
    public String getDisplayText(String recordDate) {
        SimpleDateFormat dbcDateFormatter = Utilities.getDbcDateFormatter(dateDisplayFormat.getTimeZone().getID());
        String displayDate = "";
        try {
            displayDate = dateDisplayFormat.format(dbcDateFormatter.parse(recordDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayDate;
    }

    /**
     * Reverse of getDisplayText. Unparseable text falls back to the current time, so it yields
     * today's record date rather than an error.
     */
    public String convertDisplayToDBC(String displayDate) {
        Date date = new Date();
        try {
            date = dateDisplayFormat.parse(displayDate);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return Utilities.getDbcDate(date, dateDisplayFormat.getTimeZone());
    }

    /**
     * Lets a tap elsewhere in the header open the profile spinner's dropdown.
     */
    public void profileSpinner_Click(View v) {
        changeHeaderSpinner.performClick();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        contextEventIndex = listView.getChildAdapterPosition(v);
        getMenuInflater().inflate(R.menu.context_hos_event_list, menu);

    }

    /**
     * Adapter position of the row whose context menu is open. It stays -1 until a menu is created,
     * and onContextItemSelected ignores the menu until then.
     */
    int contextEventIndex = -1;
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if(contextEventIndex >= 0) {
            final EventRecyclerAdapter adapter = (EventRecyclerAdapter)listView.getAdapter();
            ELDEvent selectedEvent = adapter.getItem(contextEventIndex);

            int itemId = item.getItemId();
            if(itemId == R.id.action_edit) {
                handleEventClicked(selectedEvent);
                return true;
            }

            // Sending to the co-driver marks the local event with status 2, and then creates an
            // open request (status 3) for the co-driver. The request's driver and co-driver
            // usernames are swapped, so it appears on the co-driver's log as a change to accept or
            // reject.
            if(itemId == R.id.action_send_to_codriver) {
                createAlert(
                    R.string.alert_title_send_to_codriver,
                    getString(R.string.alert_msg_send_to_codriver,
                            selectedEvent.getCoDriverUsername(),
                            selectedEvent.getDescription())
                ).setPositiveButton(R.string.alert_btn_pos_send_to_codriver, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DailyEventSummary dailySummary = HosSession.INSTANCE.getDailySummary(selectedRecordDate, selectedDriver.getUserName());
                        // The event is looked up again in the stored summary by sequence id and
                        // originating ELD. This way the change is made on the instance that
                        // writeRecordToDB saves, not on the adapter's copy.
                        ELDEvent event = dailySummary.findEvent(selectedEvent.getSequenceId(), selectedEvent.getOriginatingEld());
                        if(event != null) {
                            event.setSyncState(-1);
                            event.setStatus(2);
                            // Builds the Request by passing the event's toString() output through
                            // Gson, which relies on that output being JSON whose fields map onto
                            // Request. A request id of -1 and sync state -1 leave the request as a
                            // new, unsynced entry.
                            Request request = new Gson().fromJson(event.toString(), Request.class);
                            request.setRequestId(-1);
                            request.setDriverUsername(event.getCoDriverUsername());
                            request.setCoDriverUsername(selectedDriver.getUserName());
                            request.setStatus(3); //open status
                            HosSession.INSTANCE.getRequests().add(request);
                            HosSession.INSTANCE.writeRecordToDB(dailySummary);
                            updateDisplay();
                        } else {
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Send to CoDriver failed, could not find matching event"));
                            log_w("Send to CoDriver failed, could not find matching event");
                        }

                    }
                }).setNegativeButton(R.string.alert_btn_neg_send_to_codriver, null)
                .show();
                return true;
            }

        }
        return super.onContextItemSelected(item);
    }

    public void dailyRow_LongPress(View view) {
        // Highlighting is turned off in law-enforcement mode, the same as tap handling.
        if(isLawEnforcementMode) return;
        updateRowHighlighting(view);
    }

    @Override
    public boolean onLongClick(View view) {
        // Only full log rows (the dailyTableRow id that onBindViewHolder tags with the event)
        // react. Returning false for other views lets their default long-click handling run.
        if(view.getId() == R.id.dailyTableRow) {
            dailyRow_LongPress(view);
            return true;
        }
        return false;
    }

    /**
     * Each row view carries its ELDEvent as a tag. An open request opens the accept/reject dialog.
     * An event that has an open request with the same unique id cannot be edited, and the dialog
     * shows that request's time instead. Any other event goes to handleEventClicked.
     */
    public void dailyRow_Click(View view) {
        if(isLawEnforcementMode) return;

        ELDEvent event = (ELDEvent) view.getTag();

        if(event.isOpenRequest()) {
           handleRequestClicked((Request)event);
        } else {
            //don't care what the row action will be, just that it shouldn't be editable
            boolean isEditable = true;

            // Stops at the first open request (status 3) with the same unique id. Requests with
            // other statuses do not block editing.
            for (Request request : HosSession.INSTANCE.getRequests()) {
                if(request.getUniqueId() != event.getUniqueId()) continue;

                if(request.getStatus() == 3) {
                    isEditable = false;
                    handleEventWithRequestClicked(event, request);
                    break;
                }
            }

            if(isEditable) {
                handleEventClicked(event);
            }

        }
    }

    /**
     * Among the parent's touchable views, only those with the same id as the pressed row count.
     * Each has its time text reset to the odometer text's color, and then the row whose event has
     * the target's unique id gets the accent color, so only one row stays highlighted.
     */
    private void updateRowHighlighting(View selectedView) {
        ELDEvent targetEvent = (ELDEvent)selectedView.getTag();

        View parentView = (View)selectedView.getParent();
        for(View view : parentView.getTouchables()) {
            if(view.getId() != selectedView.getId()) continue;

            TextView timeView = view.findViewById(R.id.timeView);
            timeView.setTextColor(((TextView)view.findViewById(R.id.odometerView)).getCurrentTextColor());

            ELDEvent selectedEvent = (ELDEvent)view.getTag();

            if(selectedEvent.getUniqueId() == targetEvent.getUniqueId()) {
                timeView.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        }
    }

    private void handleRequestClicked(final Request request) {

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            // Index of the reject reason chosen in the single-choice list. It belongs to this
            // listener object, so it starts at 0 and keeps its last value if the reject dialog is
            // opened again for the same request.
            int rejectReasonCodeIndex = 0;
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(request == null) return;

                switch(i) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        // With no reject reasons defined, rejecting sets status 4 at once.
                        // Otherwise the reason picker must be confirmed before the status changes,
                        // and Cancel leaves the request open.
                        if(Request.rejectReasons == null || Request.rejectReasons.length == 0) {
                            request.setStatus(4);
                            request.setSyncState(-1);
                            updateDisplay();
                        } else {
                            createAlert(getString(R.string.alert_title_select_reject_reason), null)
                                .setPositiveButton(R.string.alert_btn_pos_select_reject_reason, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Uses the index last reported by the single-choice
                                        // listener, or 0 if the driver confirmed without changing
                                        // the selection.
                                        Request.RejectReason rejectReason = Request.rejectReasons[rejectReasonCodeIndex];
                                        request.setStatus(4);
                                        request.setRejectReason(rejectReason.getCode());
                                        request.setSyncState(-1);
                                        updateDisplay();
                                    }
                                })
                                .setNegativeButton(R.string.text_Cancel, null)
                                .setSingleChoiceItems(Request.getRejectReasonsStringArray(), rejectReasonCodeIndex, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rejectReasonCodeIndex = which;
                                    }
                                })
                                .setCancelable(false)
                            .show();
                        }
                        break;
                    case DialogInterface.BUTTON_POSITIVE: //accept + add resolve event
                        // Accepting looks for an existing event with the request's unique id. If
                        // one exists, it is given status 2 and the accepted copy of the request is
                        // added next to it. If none exists, the request is a new event, so it is
                        // filled in with the current engine hours, odometer, "M" coordinates,
                        // co-driver and logging info before being added.
                        DailyEventSummary dailySummary = HosSession.INSTANCE.getDailySummary(selectedRecordDate, selectedDriver.getUserName());
                        ELDEvent event = dailySummary.findEvent(request.getUniqueId());

                        if(event != null) {
                            event.setStatus(2);

                        } else {
                            request.setHours(BlueLinkCommService.INSTANCE.getEngineHours());
                            request.setMiles(BlueLinkCommService.INSTANCE.getOdometerMileage());
                            request.setLatitude("M");
                            request.setLongitude("M");
                            request.setDistanceSinceCoords(0);
                            if(HosSession.INSTANCE.getCoDriver() != null)
                                request.setCoDriverUsername(HosSession.INSTANCE.getCoDriver().getUserName());
                            request.setLoggingInfo(HosSession.INSTANCE.getLoggingInfo());
                        }
                        request.setStatus(1); //accepted

                        // Read before the clone is added. If the day was certified, accepting the
                        // change is followed by a recertification prompt after the display
                        // refresh.
                        boolean markUncertified = dailySummary.isCertified();

                        // A clone is added to the day's events, while the original request keeps
                        // status 1 and sync state -1 in the session's request list.
                        dailySummary.addEvent(request.clone());

                        request.setSyncState(-1);

                        updateDisplay();

                        if(markUncertified) {
                            handleCertifyClicked(dailySummary, true);
                        }
                }

            }
        };

        createAlert(getString(R.string.alert_title_accept_reject_request), null)
                .setPositiveButton(R.string.alert_btn_pos_accept_reject_request, clickListener)
                .setNegativeButton(R.string.alert_btn_neg_accept_reject_request, clickListener)
                .setNeutralButton(R.string.text_Cancel, null)
                .show();

    }


    private void handleEventClicked(final ELDEvent event) {
        //setting up unidentified event stuff
        if(selectedDriver.getUserName().equals("")) {
            createAlert(
                R.string.alert_title_claim_unidentified_event,
                getString(R.string.alert_msg_claim_unidentified_event, event.getDescription())
            ).setPositiveButton(R.string.alert_btn_pos_claim_unidentified_event, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Driver logDriver = HosSession.INSTANCE.getDriver();

                    Date eventDate = event.getJavaDate();
                    // The target day is the one containing the event under the logged-in driver's
                    // own start time and time zone. This can differ from the record date the event
                    // had in the unidentified log.
                    final String eventRecordDate = DailyEventSummary.calcRecordDate(
                            eventDate,
                            logDriver.getStartTime(),
                            logDriver.getTimeZone()
                    );

                    DailyEventSummary matchingSummary = HosSession.INSTANCE.getDailySummary(eventRecordDate, logDriver.getUserName());
                    // If that day is not loaded, only that single day is synced. If the sync
                    // fails, a new empty summary is built for the driver and date so the claim can
                    // still go ahead.
                    if(matchingSummary == null) {
                        showProgDialog(R.string.prog_title_fetching_log_history);
                        HosSession.INSTANCE.syncELDRecords(eventRecordDate, eventRecordDate, new BaseWebService.BasicResponseHandler() {
                            @Override
                            public void onPass(LiveConnectResponse response) {
                                hideProgDialog();
                                DailyEventSummary summary = HosSession.INSTANCE.getDailySummary(eventRecordDate, logDriver.getUserName());
                                claimUnidentifiedEvent(event, summary);
                            }

                            @Override
                            public void onFail(LiveConnectResponse response) {
                                hideProgDialog();
                                //Log day doesn't exist, so we'll create it...
                                DailyEventSummary summary = new DailyEventSummary(logDriver, eventDate);
                                claimUnidentifiedEvent(event, summary);
                            }
                        });
                    } else {
                        claimUnidentifiedEvent(event, matchingSummary);
                    }

                }
            }).setNegativeButton(R.string.alert_btn_neg_claim_unidentified_event, null)
            .show();

        } else {
            // For a driver's own event, the add-event screen opens with the event's record date,
            // originating ELD and sequence id, which identify the event to edit.
            Bundle extras = new Bundle();
            extras.putString("driverUsername", selectedDriver.getUserName());
            extras.putString("recordDate", event.getRecordDate());
            extras.putString("originatingEld", event.getOriginatingEld());
            extras.putString("sequenceId", event.getSequenceId());
            goToActivity(HOSAddEventActivity.class, extras);
        }
    }

    /**
     * Claims by copying. The clone is moved to the target summary with that summary's driver,
     * record date, UTC offset and start time, its origin is set to "4" (shown as "Unidentified" in
     * the list), and it gets sync state -1. The original event stays in the unidentified log with
     * status 2.
     */
    private void claimUnidentifiedEvent(ELDEvent event, DailyEventSummary matchingSummary) {
        //clone event and add it to the selected driver's date
        ELDEvent claimedEvent = event.clone();
        claimedEvent.setDriverUsername(matchingSummary.getDriverUsername());
        claimedEvent.setRecordDate(matchingSummary.getRecordDate());
        claimedEvent.setTimeOffset(matchingSummary.getDriver().getUtcOffset());
        claimedEvent.setStartTime(matchingSummary.getStartTime());
        claimedEvent.setOrigin("4");
        claimedEvent.setSyncState(-1);
        matchingSummary.addEvent(claimedEvent);

        //fetch the original log summary from the hos session and update the original event there
        DailyEventSummary unidentifiedSummary = HosSession.INSTANCE.getDailySummary(event.getRecordDate(), event.getDriverUsername());
        // Looks up the original through indexOf, so the match depends on ELDEvent equality with
        // the tapped instance. The status change is made on the instance held by the session
        // summary.
        int posToUpdate = unidentifiedSummary.getEvents().indexOf(event);
        ELDEvent eventToUpdate = unidentifiedSummary.getEvents().get(posToUpdate);
        eventToUpdate.setStatus(2);
        eventToUpdate.setSyncState(-1);

        HosSession.INSTANCE.writeRecordToDB(unidentifiedSummary);
        showToast_Long(getString(R.string.toast_event_claimed, matchingSummary.getDriverUsername()));
        // The unidentified-diagnostics check runs off the UI thread. The display refresh below
        // does not wait for it.
        runInBackground(new Runnable() {
            @Override
            public void run() {
                HosSession.INSTANCE.checkForUnidentifiedDiagnostics();
            }
        });
        //now that event is claimed, update display
        updateDisplay();
    }

    private void handleEventWithRequestClicked(ELDEvent event, Request request) {
        // Formats the pending request's time in the request's own time zone, for example "2:05
        // PM", for the not-allowed message.
        SimpleDateFormat requestTime = new SimpleDateFormat("h:mm a", Locale.US);
        requestTime.setTimeZone(TimeZone.getTimeZone(request.getTimeZoneString()));
        createAlert(
            R.string.alert_title_changes_not_allowed,
            getString(R.string.alert_msg_edit_not_allowed, requestTime.format(request.getJavaDate()))
        ).setNegativeButton(R.string.text_OK, null).show();
    }

    public void infoButton_Click(View view) {
        Bundle extras = new Bundle();
        extras.putString("recordDate", selectedRecordDate);
        extras.putString("driverUsername", selectedDriver.getUserName());
        goToActivity(HOSHeaderInfoActivity.class, extras);
    }

    /**
     * Certification needs a loaded summary, a day that is not already certified, and no open
     * request. With no summary the tap does nothing. With an open request, the first one's time is
     * shown instead of the certify dialog.
     */
    public void certifyButton_Click(View view) {
        final DailyEventSummary dailySummary = HosSession.INSTANCE.getDailySummary(selectedRecordDate, selectedDriver.getUserName());
        if(dailySummary == null) return;
        if(dailySummary.isCertified()) {
            createErrorAlert("This 24 hr period is already certified.").show();
            return;
        }

        Request openRequest = dailySummary.getFirstOpenRequest();
        if(openRequest != null) {
            SimpleDateFormat requestTime = new SimpleDateFormat("h:mm a", Locale.US);
            requestTime.setTimeZone(TimeZone.getTimeZone(openRequest.getTimeZoneString()));
            AlertDialog.Builder ab = createAlert(
                    R.string.alert_title_changes_not_allowed,
                    getString(R.string.alert_msg_certify_not_allowed, requestTime.format(openRequest.getJavaDate()))
            ).setNegativeButton(R.string.text_OK, null);
            ab.show();
        } else {
            handleCertifyClicked(dailySummary);
        }
    }

    private void handleCertifyClicked(final DailyEventSummary dailySummary) {
        handleCertifyClicked(dailySummary, false);
    }

    /**
     * isRecertification only changes the dialog title. Both titles lead to the same
     * addDriverCertificationEvent call.
     */
    private void handleCertifyClicked(final DailyEventSummary dailySummary, boolean isRecertification) {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch(i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The completion callback switches to the UI thread before redrawing, so
                        // the refresh runs there whichever thread calls onComplete.
                        dailySummary.addDriverCertificationEvent(new CompletionCallback() {
                            @Override
                            public void onComplete(final Object obj) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateDisplay();
                                    }
                                });
                            }

                        });
                        break;
                    default:
                }
            }
        };

        String alertTitle = getString(R.string.alert_title_driver_certification);
        if(isRecertification)
            alertTitle = getString(R.string.alert_title_driver_recertification);
        createAlert(
            alertTitle,
            getString(R.string.alert_msg_driver_certification)
        ).setPositiveButton(R.string.alert_btn_pos_driver_certification, clickListener)
        .setNegativeButton(R.string.alert_btn_neg_driver_certification, clickListener)
        .show();
    }

    /**
     * Steps one day back from the date currently shown on the button and stores it as a record
     * date in the display time zone. Example: 03/10/2024 on the button becomes the record date for
     * 03/09/2024.
     */
    public void previousDateButton_Click(View view) {
        Date selectedDate = getDisplayedDate();
        selectedDate = Utilities.getDateOffset(selectedDate, -1);
        selectedRecordDate = Utilities.getDbcDate(selectedDate, dateDisplayFormat.getTimeZone());
        updateDisplay();
    }

    public void nextDateButton_Click(View view) {
        Date selectedDate = getDisplayedDate();
        selectedDate = Utilities.getDateOffset(selectedDate, 1);
        selectedRecordDate = Utilities.getDbcDate(selectedDate, dateDisplayFormat.getTimeZone());
        updateDisplay();
    }

    /**
     * The picker opens on the shown date. Its maximum is the current time, so future days cannot
     * be chosen.
     */
    public void recordDate_Click(View view) {
        Calendar selectedCal = Calendar.getInstance(dateDisplayFormat.getTimeZone());
        selectedCal.setTime(getDisplayedDate());
        DatePickerDialog picker = new DatePickerDialog(this, this, selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH), selectedCal.get(Calendar.DAY_OF_MONTH));
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar selectedCal = Calendar.getInstance(dateDisplayFormat.getTimeZone());
        // The DatePicker month is zero-based like Calendar's, so it is passed unchanged. The
        // calendar keeps the current time of day, and only the date part matters for getDbcDate.
        selectedCal.set(year, month, day);
        selectedRecordDate = Utilities.getDbcDate(selectedCal.getTime(), selectedCal.getTimeZone());
        updateDisplay();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_refresh) {
            // The refresh action looks up the summary with the extra true flag and syncs the
            // window of days around its start date.
            DailyEventSummary dailySummary = HosSession.INSTANCE.getDailySummary(selectedRecordDate, selectedDriver.getUserName(), true);
            fetchMoreRecords(dailySummary.getRecordStartDate());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refresh() {
        updateDisplay();
    }

    /**
     * Rebuilds the whole day view from the session. It sets the buttons and the date text, finds
     * the summary, and for a past or current day it builds both chart lines and the duty totals
     * from the day's status events. It then sets the chart, the totals and a new list adapter. If
     * the summary is missing, it starts a fetch and returns early, and the sync's success handler
     * calls updateDisplay again.
     */
    public void updateDisplay() {
        // Certify and add-event are turned off for the unidentified profile. The certify button is
        // then narrowed further below by the day's certification state.
        boolean showButtons = selectedProfileIndex != 0; //0 is "unidentified"

        certifyButton.setEnabled(showButtons);
        addEventButton.setEnabled(showButtons);

        recordDateButton.setText(getDisplayText(selectedRecordDate));
        recordDateButton.setTextColor(DEFAULT_TEXT_COLOR);

        DailyEventSummary dailySummary = getDailySummaryForSelection(selectedRecordDate);

        // Without a summary, the start of the day comes from the selected driver's start time and
        // time zone. This is enough to tell whether the day lies in the future.
        Date recordStartDate =
                (dailySummary != null) ?
                    dailySummary.getRecordStartDate() :
                    Utilities.getDateObj(selectedRecordDate, selectedDriver.getStartTime(), selectedDriver.getTimeZone());

        eventEntries.clear();
        requestEntries.clear();
        onHours = drivingHours = sleeperHours = offHours = 0f;
        List<ELDEvent> combinedList = new ArrayList<>();

        // A future day skips all event processing. Both entry lists stay empty, so the chart is
        // cleared, every total shows 0 and the list is empty.
        if(recordStartDate.after(new Date())) {
            //record is for future day
            issuesTextView.setText("");
            issuesTextBlock.setVisibility(View.GONE);
            infoButton.setEnabled(false);
            certifyButton.setEnabled(false);
            addEventButton.setEnabled(false);
        } else {
            infoButton.setEnabled(true);

            if (dailySummary == null) {
                fetchMoreRecords(getDisplayedDate());
                return;
            }
            recordStartDate = dailySummary.getRecordStartDate();
            String loopRecordDate = selectedRecordDate;

            float lastEventStatus;
            // The line starts at the day's starting status, mapped the same way as event codes.
            // For example "2" gives 1.5 (SLEEPER_BERTH). A value that is not a number starts the
            // day OFF.
            try {
                lastEventStatus = Integer.parseInt(dailySummary.getStartingStatus()) - .5f;
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                lastEventStatus = OFF;
            }

            float lastRequestStatus = lastEventStatus;

            // In law-enforcement mode navigation is limited to a range from about one week back to
            // today. Record dates are compared as strings against the record dates for today and
            // for seven days ago, and the button past either end is hidden.
            if(isLawEnforcementMode) {

                Date today = new Date();
                Date oneWeekAgo = Utilities.getDateOffset(today, -7);
                String todayRecordDate = DailyEventSummary.calcRecordDate(today, dailySummary.getStartTime(), dailySummary.getTimeZone());
                String thisWeekRecordDate = DailyEventSummary.calcRecordDate(oneWeekAgo, dailySummary.getStartTime(), dailySummary.getTimeZone());

                if(loopRecordDate.compareTo(todayRecordDate) >= 0) {
                    nextDateButton.setVisibility(View.INVISIBLE);
                    previousDateButton.setVisibility(View.VISIBLE);
                } else if(loopRecordDate.compareTo(thisWeekRecordDate) <= 0) {
                    previousDateButton.setVisibility(View.INVISIBLE);
                    nextDateButton.setVisibility(View.VISIBLE);
                } else {
                    nextDateButton.setVisibility(View.VISIBLE);
                    previousDateButton.setVisibility(View.VISIBLE);
                }
            } else {

                // In normal mode the previous day is loaded quietly in the background when it is
                // missing, with no progress dialog. The rest of this pass goes on with the data
                // already at hand.
                Date previousDate = Utilities.getDateOffset(recordStartDate, -1);
                TimeZone timeZone = dateDisplayFormat.getTimeZone();
                String previousRecordDate = Utilities.getDbcDate(previousDate, timeZone);
                DailyEventSummary previousDayRecord = HosSession.INSTANCE.getDailySummary(previousRecordDate, selectedDriver.getUserName());

                if (previousDayRecord == null) {
                    fetchMoreRecords(previousDate, false);
                }
            }

            // Both lines start at hour 0 at the starting status, so the first status change draws
            // a horizontal segment from the left edge.
            eventEntries.add(new Entry(0, lastEventStatus));
            requestEntries.add(new Entry(0, lastRequestStatus));

            certifyButton.setEnabled(showButtons && !dailySummary.isCertified());

            if (dailySummary.hasOpenRequests()) {
                recordDateButton.setTextColor(REQUEST_COLOR);
            }

            float lastEventTime = 0f;
            float lastRequestTime = 0f;

            if (isLawEnforcementMode || selectedProfileIndex == 0) {
                issuesTextBlock.setVisibility(View.GONE);
            } else {

                // Issue text is computed off the UI thread and shown when ready. An empty result
                // hides the block. The task is not started for the unidentified profile or in
                // law-enforcement mode, where the block is hidden straight away.
                new AsyncTask<DailyEventSummary, Void, String>() {
                    @Override
                    protected String doInBackground(DailyEventSummary... dailySummaries) {
                        return dailySummaries[0].getIssues();
                    }

                    @Override
                    protected void onPostExecute(String issuesText) {
                        issuesTextView.setText(issuesText);
                        if (Utilities.isNullOrEmpty(issuesText)) {
                            issuesTextBlock.setVisibility(View.GONE);
                        } else {
                            issuesTextBlock.setVisibility(View.VISIBLE);
                        }
                    }
                }.execute(dailySummary);

            }

            //grab list of all events and requests
            final List<Integer> eventIds = new ArrayList<>();

            List<ELDEvent> events = dailySummary.getEvents();
            combinedList = new ArrayList<>(events.size());

            // Only events with status 1 are listed and plotted. Events of type "4" with code "0"
            // are also left out.
            for(int i = 0; i < events.size(); i++) {
                ELDEvent event = events.get(i);
                if(event.getStatus() != 1) continue;
                if (event.getType().equals("4") && event.getCode().equals("0")) continue;
                combinedList.add(event);
            }

            if (!isLawEnforcementMode) {
                // Adds the session's open requests (status 3) for this driver and record date, so
                // they appear both in the list and on the request line. Law-enforcement mode shows
                // recorded events only.
                for (Request request : HosSession.INSTANCE.getRequests()) {
                    if (!request.getDriverUsername().equals(dailySummary.getDriverUsername())) continue;
                    if (!request.getRecordDate().equals(dailySummary.getRecordDate())) continue;
                    if (request.getStatus() != 3 ) continue; //Open
                    combinedList.add(request);
                    eventIds.add(request.getUniqueId());

                }
            }

            // Events and requests are sorted together, so each status change is drawn in time
            // order whichever list it came from.
            Collections.sort(combinedList, ELDEvent.ELDEventComparator);
            //loop through events

            for(ELDEvent event : combinedList) {
                // Only duty-status events (type "1") move the chart. Other types stay in the list
                // but do not affect the lines or the totals.
                if(!event.getType().equals("1")) continue; //status

                // Each status change adds two points at the same x: the previous status and then
                // the new one. This draws a vertical step. Example: a day starting OFF with a code
                // "3" event at 6.0 h adds (6.0, 0.5) and (6.0, 2.5).
                float delta = Integer.parseInt(event.getCode()) - .5f;
                float timeInHours = (float) Utilities.millisToHours(event.getJavaDate().getTime() - recordStartDate.getTime());
                // Requests and events keep separate last-time and last-status values, because the
                // request line may differ from the recorded line while a request is open.
                float lastTime = event.isOpenRequest() ? lastRequestTime : lastEventTime;
                float lastStatus = event.isOpenRequest() ? lastRequestStatus : lastEventStatus;

                Entry lastEntry = new Entry(timeInHours, lastStatus);
                Entry newEntry = new Entry(timeInHours, delta);

                if(event.isOpenRequest()) {
                    requestEntries.add(lastEntry);
                    requestEntries.add(newEntry);
                    lastRequestTime = timeInHours;
                    lastRequestStatus = delta;

                } else {
                    eventEntries.add(lastEntry);
                    eventEntries.add(newEntry);

                    // An event with no open request against it also moves the request line to the
                    // same status. Outside pending changes, the request line follows the recorded
                    // line.
                    if(!eventIds.contains(event.getUniqueId())) {
                        Entry resolvingRequestEntry = new Entry(timeInHours, lastRequestStatus);
                        requestEntries.add(resolvingRequestEntry);
                        requestEntries.add(newEntry);
                    }

                    // The time since the previous event is added to the status that was in force.
                    // In the example above, 6.0 h is added to offHours when the driving event is
                    // reached.
                    if(lastStatus == OFF) {
                        offHours += timeInHours - lastTime;

                    } else if(lastStatus == ON) {
                        onHours += timeInHours - lastTime;

                    } else if(lastStatus == DRIVING) {
                        drivingHours += timeInHours - lastTime;

                    } else if(lastStatus == SLEEPER_BERTH) {
                        sleeperHours += timeInHours - lastTime;
                    }

                    // An event replaced by an open request moves only the recorded line. Otherwise
                    // both lines now share this time and status.
                    if(eventIds.contains(event.getUniqueId())) {
                        lastEventStatus = delta;
                        lastEventTime = timeInHours;
                    } else {
                        lastEventStatus = lastRequestStatus = delta;
                        lastEventTime = lastRequestTime = timeInHours;
                    }
                }
            }

            //add the current time - if using today's date, or the end of day - if editing a past day
            //final plot entry was added during this loop as the upcoming entry to be plotted - w/ next status added to lastStatus time
            float timeInHours = (float) Utilities.millisToHours(System.currentTimeMillis() - recordStartDate.getTime());
            if(timeInHours > 24) timeInHours = 24;

            Entry lastEntry = new Entry(timeInHours, lastEventStatus);
            eventEntries.add(lastEntry);
            lastEntry = new Entry(timeInHours, lastRequestStatus);
            requestEntries.add(lastEntry);

            // The last open interval counts toward the totals only for the recorded line. Open
            // requests do not change the hours.
            if (lastEventStatus == OFF) {
                offHours += timeInHours - lastEventTime;
            } else if (lastEventStatus == ON) {
                onHours += timeInHours - lastEventTime;
            } else if (lastEventStatus == DRIVING) {
                drivingHours += timeInHours - lastEventTime;
            } else if (lastEventStatus == SLEEPER_BERTH) {
                sleeperHours += timeInHours - lastEventTime;
            }
        }

        LineData lineData = new LineData();

        // The request set is added before the event set, so the event line is drawn on top and the
        // request line shows only where the two differ.
        if(!requestEntries.isEmpty()) {
            LineDataSet requestDataSet = new LineDataSet(requestEntries, "Requests");
            requestDataSet.setColor(REQUEST_COLOR);
            requestDataSet.setLineWidth(requestDataSet.getLineWidth() * 1.5f);
            requestDataSet.setDrawCircles(true);
            requestDataSet.setDrawValues(false);
            requestDataSet.setHighlightEnabled(false);

            lineData.addDataSet(requestDataSet);
        }

        if(!eventEntries.isEmpty()) {
            LineDataSet eventDataSet = new LineDataSet(eventEntries, "Events");
            eventDataSet.setLineWidth(eventDataSet.getLineWidth() * 1.5f);
            eventDataSet.setColor(getResources().getColor(R.color.colorAccent));
            eventDataSet.setDrawCircles(true);
            eventDataSet.setDrawValues(false);
            eventDataSet.setHighlightEnabled(false);

            lineData.addDataSet(eventDataSet);
        }

        // The x-axis labels use the summary's start time when a summary exists, and otherwise the
        // driver's start time, so that hour 0 is labelled with the day's real start time.
        String currRecordDayStartTime = selectedDriver.getStartTime();
        if (dailySummary != null) {
            currRecordDayStartTime = dailySummary.getStartTime();
        }

        chart.getXAxis().setValueFormatter(new GranularTimeAxisValueFormatter(currRecordDayStartTime));
        chart.setData(lineData);
        // With both lists empty (a future day, or an empty day), the chart is cleared instead of
        // animated.
        if(eventEntries.isEmpty() && requestEntries.isEmpty()) {
            chart.clear();
        } else {
            chart.animateX(100);
        }

        // Totals are formatted to at most one decimal place. For example 7.25 hours shows as 7.2
        // under DecimalFormat's default half-even rounding.
        DecimalFormat df = new DecimalFormat("##.#");
        totalOffDutyField.setText(df.format(offHours));
        totalSleeperField.setText(df.format(sleeperHours));
        totalDrivingField.setText(df.format(drivingHours));
        totalOnDutyField.setText(df.format(onHours));
        totalHoursField.setText(df.format(offHours + sleeperHours + drivingHours + onHours));

        // A new adapter is built from the same combined list each time, so the rows match the
        // chart. For a future day the list is empty.
        listView.setAdapter(new EventRecyclerAdapter(combinedList, this));
    }


    /**
     * Works out the record date that contains the given moment for the driver matching the spinner
     * position, and then looks up that day's summary.
     */
    private DailyEventSummary getDailySummaryForSelection(Date date) {
        Driver selectedDriver = getSelectedDriver();
        String recordDate = DailyEventSummary.calcRecordDate(date, selectedDriver);
        return HosSession.INSTANCE.getDailySummary(recordDate, selectedDriver.getUserName());
    }

    private DailyEventSummary getDailySummaryForSelection(String recordDate) {
        return HosSession.INSTANCE.getDailySummary(recordDate, selectedDriver.getUserName());
    }

    /**
     * Maps the spinner position to a driver the same way the spinner listener does. Each call for
     * the unidentified position returns a new empty Driver.
     */
    private Driver getSelectedDriver() {
        switch (selectedProfileIndex) {
            case INDEX_PROFILE_UNIDENTIFIED:
                return new Driver();
            case INDEX_PROFILE_CO_DRIVER:
                return HosSession.INSTANCE.getCoDriver();
            case INDEX_PROFILE_DRIVER:
            default:
                return HosSession.INSTANCE.getDriver();
        }
    }

    private String getSelectedDriverUsername() {
        return getSelectedDriver().getUserName();
    }

    private void fetchMoreRecords(final Date date) {
        fetchMoreRecords(date, true);
    }

    /**
     * Syncs a window from four days before to four days after the given date, with the end capped
     * at now. Success redraws on the UI thread before the progress dialog is hidden. Each failure
     * handler hides the dialog and shows an error on the UI thread.
     */
    private void fetchMoreRecords(final Date date, boolean showProgress) {
        if(showProgress) {
            showProgDialog(R.string.prog_title_fetching_log_history);
        }
        runInBackground(new Runnable() {
            @Override
            public void run() {
                Date endDate = Utilities.getDateOffset(date, 4);
                Date now = new Date();
                if(endDate.after(now)) endDate = now;
                Date startDate = Utilities.getDateOffset(date, -4);

                HosSession.INSTANCE.syncELDRecords(startDate, endDate, new BaseWebService.ResponseHandler() {
                    @Override
                    public void onPassResponse(LiveConnectResponse response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateDisplay();
                                hideProgDialog();
                            }
                        });
                    }

                    @Override
                    public void onFailResponse(LiveConnectResponse response) {
                        hideProgDialog();
                        showFailAlert(response.getResponseMessage());
                    }

                    @Override
                    public void onConflictResponse(LiveConnectResponse response) {
                        hideProgDialog();
                        showFailAlert(getString(R.string.error_msg_unknown));
                    }

                    @Override
                    public void onNetworkFail() {
                        hideProgDialog();
                        showFailAlert(getString(R.string.error_msg_network_fail_ok_try_again));
                    }

                    private void showFailAlert(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorAlert(msg);
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Opens the add-event screen for the shown day and driver without event identifiers, unlike
     * the edit path in handleEventClicked.
     */
    public void addEventButton_Click(View view) {
        Bundle extras = new Bundle();
        extras.putString("recordDate", selectedRecordDate);
        extras.putString("driverUsername", selectedDriver.getUserName());
        goToActivity(HOSAddEventActivity.class, extras);
    }

    /**
     * Returns one of the four status y-values (0.5, 1.5, 2.5 or 3.5), chosen from nextInt(4).
     */
    public float getRandomDutyStatus() {
        return 0.5f + (float)randGen.nextInt(4);
    }


    /**
     * Labels only whole-hour values on a 12-hour clock: 0 gives "12AM", 9 gives "9", 12 gives
     * "Noon" and 15 gives "3". Values between whole hours get an empty label.
     */
    private static class TimeAxisValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if(value % 1 == 0) {
                int time24 = (int)value % 24;
                if(time24 == 0) {
                    return "12AM";
                } else if(time24 < 12) {
                    return String.valueOf(time24);
                } else if(time24 == 12) {
                    return "Noon";
                } else if(time24 < 24) {
                    return String.valueOf(time24 - 12);
                }
            }
            return "";
        }
    }

    /**
     * Labels axis values as clock times by adding the record day's start time, given in hours, to
     * the hour offset from day start.
     */
    private static class GranularTimeAxisValueFormatter implements IAxisValueFormatter {

        float offset = 0;

        /**
         * Reads the start time as HHmmss digits. Example: "063000" gives 6 + 30/60 + 0 = 6.5
         * hours. The string must be at least six numeric characters, or parsing throws.
         */
        public GranularTimeAxisValueFormatter(String driverStartTime) {
            this.offset =
                        (Integer.parseInt(driverStartTime.substring(0, 2)) / 1f) +
                        (Integer.parseInt(driverStartTime.substring(2, 4)) / 60f) +
                        (Integer.parseInt(driverStartTime.substring(4, 6)) / 3600f);
        }

        public GranularTimeAxisValueFormatter(float offset) {
            this.offset = offset;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Values of 24 or more get no label. Example with offset 6.5 and value 7.25: the sum
            // is 13.75, the hour is 13, shown as 1 P, and the minute is 825 % 60 = 45, giving
            // "1:45P". Hour 0 is shown as 12 with "A".
            if(value < 24) {
                value += offset;
                int hour = (int)value % 24;
                int min = (int)(value * 60) % 60;
                String timeOfDay;
                if(hour < 12) {
                    if(hour == 0) hour = 12; //12AM
                    timeOfDay = "A";
                } else {
                    if(hour > 12) hour -= 12;
                    timeOfDay = "P";
                }
                String minRequiredZero = min < 10 ? "0" : "";

                return (String.valueOf(hour) + ":" + minRequiredZero + String.valueOf(min) + timeOfDay);
            } else {
                return "";
            }
        }
    }

    /**
     * Blanks the y-axis labels, because the status bands carry no numeric meaning.
     */
    private static class EmptyLabelAxisValue implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return "";
        }
    }

    /**
     * Binds events and open requests to log rows. Each row is tagged with its item for the click
     * handlers, and its colors and text are set from the item's request state, type and code.
     */
    private static class EventRecyclerAdapter extends BaseRecyclerAdapter<ELDEvent, ViewHolder> {

        private Context mContext;

        public EventRecyclerAdapter(List<ELDEvent> items, Context context) {
            super(items, R.layout.row_hos_eld_event);
            this.mContext = context;
        }

        private void setHolderViewTextColor(ViewHolder holder, int color) {
            holder.originView.setTextColor(color);
            holder.descriptionView.setTextColor(color);
            holder.odometerView.setTextColor(color);
            holder.engHoursView.setTextColor(color);
            holder.locationView.setTextColor(color);
            holder.timeView.setTextColor(color);
            holder.commentView.setTextColor(color);
        }

        @Override
        protected ViewHolder initViewHolder(View view) {
            return new ViewHolder(view, this);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ELDEvent item = getItem(position);

            // The tag on the dailyTableRow layout is what dailyRow_Click, onLongClick and
            // updateRowHighlighting cast back to ELDEvent.
            holder.linearLayout.setTag(item);
            // The context-menu listener is cleared first because holders are reused. It is set
            // again below only for rows that qualify.
            holder.getRootView().setOnCreateContextMenuListener(null);

            // Row colors depend on request state only outside law-enforcement mode. In that mode
            // the colors are left untouched here.
            if(!((HOSDailyActivity)mContext).isLawEnforcementMode) {
                if (!item.isOpenRequest()) {
                    // True when an open request exists for this event's unique id. Such rows get
                    // the accent color and no context menu, which matches dailyRow_Click refusing
                    // to edit them.
                    boolean canBeMerged = false;
                    for (Request request : HosSession.INSTANCE.getRequests()) {
                        if (request.getUniqueId() != item.getUniqueId()) continue;
                        if (request.getStatus() != 3) continue;
                        canBeMerged = true;
                    }
                    if(canBeMerged) {
                        setHolderViewTextColor(holder, mContext.getResources().getColor(R.color.colorAccent));
                    } else {
                        holder.getRootView().setBackgroundColor(Color.TRANSPARENT);
                        // Only events with a co-driver username get the send-to-co-driver context
                        // menu.
                        if (!Utilities.isNullOrEmpty(item.getCoDriverUsername()))
                            holder.getRootView().setOnCreateContextMenuListener((HOSDailyActivity) mContext);

                        if (item.isMissingData()) {
                            setHolderViewTextColor(holder, mContext.getResources().getColor(R.color.diagnostic_indicator_bright));
                        } else {
                            setHolderViewTextColor(holder, DEFAULT_TEXT_COLOR);
                        }
                    }
                } else {
                    setHolderViewTextColor(holder, REQUEST_COLOR);
                }
            }

            holder.locationView.setText(item.getGeoLocation());
            holder.odometerView.setText(Long.toString(item.getMiles()));
            holder.engHoursView.setText(Double.toString(item.getHours()));


            if(!Utilities.isNullOrEmpty(item.getComment())) {
                holder.commentView.setText(item.getComment());
                holder.commentView.setVisibility(View.VISIBLE);
            } else {
                holder.commentView.setVisibility(View.GONE);
            }

            // Maps event type and code to a label. Type "1" codes follow the same 1..4 order as
            // the chart statuses. Unknown types or codes leave the description empty.
            String description = "";
            switch(item.getType()) {
                case "0":
                case "7":
                    description = "16-Hour Exception";
                    break;
                case "1": //status

                    switch(item.getCode()) {
                        case "1":
                            description = "Off duty";
                            break;
                        case "2":
                            description = "Sleeper berth";
                            break;
                        case "3":
                            description = "Driving";
                            break;
                        case "4":
                            description = "On duty";
                            break;
                    }
                    break;
                case "2":
                    description = "Intermediate";
                    break;
                case "3":
                    switch(item.getCode()) {
                        case "0":
                            description = "Special cleared";
                            break;
                        case "1":
                            description = "Personal use";
                            break;
                        case "2":
                            description = "Yard move";
                            break;
                    }
                    break;
                case "4":
                    description = "Certify (" + item.getCode() + ")";
                    break;
                case "5":
                    switch(item.getCode()) {
                        case "1":
                            description = "Login";
                            break;
                        case "2":
                            description = "Logout";
                            break;
                    }
                    break;

                case "6":
                    switch(item.getCode()) {
                        case "1":
                        case "2":
                            description = "Engine On";
                            break;
                        case "3":
                        case "4":
                            description = "Engine Off";
                            break;
                    }
                    break;
                case "":
                default:
            }
            holder.descriptionView.setText(description);

            // Origin codes "1" to "4" map to labels. Code "4" is the origin that
            // claimUnidentifiedEvent sets, so claimed events show as "Unidentified".
            String originText = "";
            switch (item.getOrigin()) {
                case "1":
                    originText = "Automatic";
                    break;
                case "2":
                    originText = "Driver";
                    break;
                case "3":
                    originText = "Support";
                    break;
                case "4":
                    originText = "Unidentified";
                    break;
            }

            holder.originView.setText(originText);
            // The stored date and time are parsed with the UTC formatter and shown in the event's
            // own time zone, such as "03/10 2:05 PM". On a parse failure the time text is not
            // updated.
            SimpleDateFormat eventTimeDisplayFormat = new SimpleDateFormat("MM/dd h:mm a", Locale.US);
            eventTimeDisplayFormat.setTimeZone(TimeZone.getTimeZone(item.getTimeZoneString()));
            try {
                Date eventDate = Utilities.utcDateTimeFormat.parse(item.getDate() + " " + item.getTime());
                holder.timeView.setText(eventTimeDisplayFormat.format(eventDate));
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }
    }

    /**
     * Holds the row's text views and the dailyTableRow layout that carries the event tag.
     */
    private static class ViewHolder extends BaseActivity.BaseViewHolder {

        private TextView originView;
        private TextView descriptionView;
        private TextView odometerView;
        private TextView engHoursView;
        private TextView locationView;
        private TextView timeView;
        private TextView commentView;
        private LinearLayout linearLayout;

        ViewHolder(View view, EventRecyclerAdapter parent) {
            super(view, parent);

            timeView = view.findViewById(R.id.timeView);
            locationView = view.findViewById(R.id.locationView);
            odometerView = view.findViewById(R.id.odometerView);
            engHoursView = view.findViewById(R.id.engHoursView);
            descriptionView = view.findViewById(R.id.descriptionView);
            originView = view.findViewById(R.id.originView);
            linearLayout = view.findViewById(R.id.dailyTableRow);
            commentView = view.findViewById(R.id.commentView);
        }
    }

}
