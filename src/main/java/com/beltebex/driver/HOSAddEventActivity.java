/*
 * Lets a driver add a manual hours-of-service event, or view and edit an existing one, and writes
 * it into the day's DailyEventSummary held by HosSession. onCreate chooses new or edit mode from
 * the sequence id extra and fills the type and code spinners. updateUI then copies values into the
 * views, either from the edited event or from the record's closest event. The date and time
 * buttons open the nested picker fragments, whose callbacks move eventDate and may switch the
 * record to another day. Saving checks the required fields, builds the event from the current view
 * contents, adds it to the record and closes the screen.
 */
package com.beltebex.driver;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.material.textfield.TextInputEditText;
import com.beltebex.driver.WebServices.BaseWebService;
import com.beltebex.driver.WebServices.LiveConnectResponse;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.hosobject.DailyEventSummary;
import com.beltebex.driver.hosobject.Driver;
import com.beltebex.driver.hosobject.ELDEvent;
import com.beltebex.driver.utility.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class HOSAddEventActivity extends HOSBaseActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Intent extra keys that together identify the event to edit and are passed to
     * DailyEventSummary.findEvent; a missing or empty sequence id means a new manual event.
     */
    public static final String KEY_ORIGINATING_ELD = "originatingEld";
    public static final String KEY_SEQUENCE_ID = "sequenceId";
    /**
     * Set in onCreate from the device 12/24-hour setting, so these statics are rewritten each time
     * the activity is created; timeButton_Click passes DATE_TIME_FORMAT to the time picker so it
     * can parse the button texts back.
     */
    static String TIME_FORMAT;
    static String DATE_TIME_FORMAT;
    /**
     * saveButton_Click compares the trimmed comment length with this, so "ab  " (2 characters
     * after trimming) fails while "abcd" passes.
     */
    static final int MIN_COMMENT_LENGTH = 4;
    /**
     * Positions in the event type spinner, matching the order of the manual event type array
     * resources.
     */
    static final int INDEX_TYPE_DUTY_STATUS_CHANGE = 0;
    static final int INDEX_TYPE_SPECIAL_CONDITION_CHANGE = 1;
    /**
     * Positions in the duty status spinner. saveChanges maps position n to event code n+1, and
     * onCreate maps back with code minus one, so DR at position 2 is code "3".
     */
    static final int INDEX_CODE_DUTY_STATUS_OFF = 0;
    static final int INDEX_CODE_DUTY_STATUS_SB = 1;
    static final int INDEX_CODE_DUTY_STATUS_DR = 2;
    static final int INDEX_CODE_DUTY_STATUS_ON = 3;
    /**
     * Positions in the special condition spinner, which map one-to-one to codes "0", "1" and "2"
     * in saveChanges and onCreate.
     */
    static final int INDEX_CODE_SPECIAL_STATUS_CLEAR = 0;
    static final int INDEX_CODE_SPECIAL_STATUS_PERSONAL = 1;
    static final int INDEX_CODE_SPECIAL_STATUS_YARD_MOVE = 2;
    /**
     * All three use Locale.US and the device default time zone. The button texts are formatted
     * with them and parsed back in onTimeSet and onDateSet, so the patterns must stay consistent
     * with each other.
     */
    SimpleDateFormat dateDisplayFormat;
    SimpleDateFormat dateTimeDisplayFormat;
    SimpleDateFormat timeDisplayFormat;
    TimeZone timeZone;

    Spinner eventTypeSpinner;
    Spinner eventCodeSpinner;
    /**
     * Set at the end of each updateUI run. Once an existing event has been shown, updateUI stops
     * rewriting the views, so a later date or time change keeps the user's edits.
     */
    boolean origDataDisplayed;

    LinearLayout originUsernameContainer;
    TextView originUsernameView;
    TextView driverNameView;
    LinearLayout coDriverNameContainer;
    TextView coDriverNameView;
    Button dateButton;
    Button timeButton;
    TextView engineHoursView;
    TextView milesView;
    TextView latitudeView;
    TextView longitudeView;
    TextView malfuncStatusView;
    TextView diagnosticStatusView;
    TextInputEditText truckIdField;
    TextInputEditText vinField;
    TextInputEditText trailerField;
    TextInputEditText shippingDocField;
    TextInputEditText locationField;
    TextInputEditText commentField;
    LinearLayout eventDetailsContainer;
    TextView eventDetailsView;
    ArrayAdapter<CharSequence> dutyStatusCodeAdapter;
    ArrayAdapter<CharSequence> specialStatusCodeAdapter;
    /**
     * The event's moment, shared by the pickers, updateUI and saveChanges. It starts at now, at
     * the start of the supplied record date, or at the edited event's own time.
     */
    Date eventDate;
    View vinFieldContainer;

    /**
     * record is the day summary the event goes into, and it is replaced when a picked date falls
     * on another record date. originalRecord and originalEvent stay null for a new event, and that
     * null is how the rest of the class tells a new event from an edit.
     */
    Driver driver;
    DailyEventSummary record;
    DailyEventSummary originalRecord;
    ELDEvent originalEvent;

    /**
     * Swaps the code spinner's list when the type changes. onCreate registers it only for new
     * events where personal use or yard move is allowed, because only then is more than one type
     * offered.
     */
    AdapterView.OnItemSelectedListener eventTypeSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            switch (pos) {
                case INDEX_TYPE_DUTY_STATUS_CHANGE: eventCodeSpinner.setAdapter(dutyStatusCodeAdapter); break;
                case INDEX_TYPE_SPECIAL_CONDITION_CHANGE: eventCodeSpinner.setAdapter(specialStatusCodeAdapter); break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Binds the views, builds the display formats, resolves the driver and day record, and then
     * chooses new or edit mode. Adapters and selections are applied after both branches have
     * picked them, and updateUI fills the views last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_add_event);

        originUsernameContainer = findViewById(R.id.originUserNameContainer);
        originUsernameView = findViewById(R.id.originUserNameView);
        driverNameView = findViewById(R.id.driverNameView);
        coDriverNameContainer = findViewById(R.id.coDriverNameContainer);
        coDriverNameView = findViewById(R.id.coDriverNameView);
        dateButton = findViewById(R.id.dateButton);
        timeButton = findViewById(R.id.timeButton);
        eventTypeSpinner = findViewById(R.id.eventTypeSpinner);
        eventCodeSpinner = findViewById(R.id.eventCodeSpinner);
        eventDetailsContainer = findViewById(R.id.eventDetailsContainer);
        eventDetailsView = findViewById(R.id.eventDetailsView);
        milesView = findViewById(R.id.milesView);
        engineHoursView = findViewById(R.id.engineHoursView);
        latitudeView = findViewById(R.id.latitudeView);
        longitudeView = findViewById(R.id.longitudeView);
        malfuncStatusView = findViewById(R.id.malfunctionStatusView);
        diagnosticStatusView = findViewById(R.id.dataDiagnosticIndicatorView);
        truckIdField = findViewById(R.id.truckIdField);
        vinFieldContainer = findViewById(R.id.vinFieldContainer);
        vinField = findViewById(R.id.vinField);
        trailerField = findViewById(R.id.trailerField);
        shippingDocField = findViewById(R.id.shippingDocField);
        locationField = findViewById(R.id.locationField);
        commentField = findViewById(R.id.commentField);

        // On a 24-hour device a time shows like "14:05 EST", otherwise like "02:05 PM EST".
        // DATE_TIME_FORMAT puts the date pattern in front, so "date text, space, time text" parses
        // as one value.
        TIME_FORMAT = (DateFormat.is24HourFormat(this))? "HH:mm z" : "hh:mm a z";
        DATE_TIME_FORMAT = "MM/dd/yyyy " + TIME_FORMAT;
        timeDisplayFormat = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        dateDisplayFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        dateTimeDisplayFormat = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
        timeZone = TimeZone.getDefault();
        dateDisplayFormat.setTimeZone(timeZone);
        timeDisplayFormat.setTimeZone(timeZone);
        dateTimeDisplayFormat.setTimeZone(timeZone);

        Intent intent = getIntent();
        // Falls back to the session's logged-in driver when no username was supplied, so the
        // screen defaults to that driver's own log.
        String recordDate = extraRecordDate;
        String driverUsername = extraDriverUsername;
        if (Utilities.isNullOrEmpty(driverUsername))
            driverUsername = HosSession.INSTANCE.getDriver().getUserName();
        driver = HosSession.INSTANCE.getDriver(driverUsername);
        ArrayAdapter<CharSequence> eventTypeAdapter;
        // Both code adapters are built up front so the type listener can swap between them without
        // recreating them.
        dutyStatusCodeAdapter = ArrayAdapter.createFromResource(this,
                R.array.duty_status_array, android.R.layout.simple_spinner_item);
        specialStatusCodeAdapter = ArrayAdapter.createFromResource(this,
                R.array.special_status_array, android.R.layout.simple_spinner_item);
        dutyStatusCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        specialStatusCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Defaults for a new event are the duty status type with the first entry of the duty
        // status list.
        ArrayAdapter<CharSequence> eventCodeAdapter = dutyStatusCodeAdapter;
        int eventTypeIndex = INDEX_TYPE_DUTY_STATUS_CHANGE;
        int eventCodeIndex = 0;

        String sequenceId = intent.getStringExtra(KEY_SEQUENCE_ID);
        // With no record date, the event starts now and the record date is derived from it. With a
        // record date, the event starts on that date at the driver's start time in the driver's
        // time zone.
        if (Utilities.isNullOrEmpty(sequenceId)) {  // new manual event
            if (Utilities.isNullOrEmpty(recordDate)) {
                eventDate = new Date();
                recordDate =  DailyEventSummary.calcRecordDate(eventDate, driver);
            } else {
                eventDate = Utilities.getDateObj(recordDate, driver.getStartTime(), driver.getTimeZone());
            }
            record = HosSession.INSTANCE.getDailySummary(recordDate, driver.getUserName());
            // The type list that includes special conditions is offered, and the swap listener
            // attached, only when at least one of personal use or yard move is allowed.
            if (driver.isAllowPersonalUseDutyStatus() || driver.isAllowYardMoveDutyStatus()) {
                eventTypeAdapter = ArrayAdapter.createFromResource(this,
                        R.array.manual_event_types, android.R.layout.simple_spinner_item);
                eventTypeSpinner.setOnItemSelectedListener(eventTypeSelectionListener);
            } else {
                eventTypeAdapter = ArrayAdapter.createFromResource(this,
                        R.array.manual_event_types_no_special, android.R.layout.simple_spinner_item);
            }
        } else {  // edit existing event
            // For an edit, the record for the supplied date is searched by sequence id and
            // originating ELD, and the found event's time becomes eventDate.
            String originatingEld = intent.getExtras().getString(KEY_ORIGINATING_ELD);
            record = HosSession.INSTANCE.getDailySummary(recordDate, driver.getUserName());
            originalRecord = record;
            originalEvent = record.findEvent(sequenceId, originatingEld);
            eventDate = originalEvent.getJavaDate();
            setTitle(R.string.label_title_activity_hos_add_event_details);
            String eventType = originalEvent.getType();
            String eventCode = originalEvent.getCode();
            String eventTypeString = ELDEvent.typeToString(eventType);
            String eventCodeString = ELDEvent.codeToString(originalEvent);

            // Only events with origin "2" and type "1" or "3" get the full, editable spinners.
            // Every other event gets one-item spinners showing its type and code text, both
            // disabled, and its date and time buttons are locked.
            if (originalEvent.getOrigin().equals("2") &&
                    (originalEvent.getType().equals("1") ||
                            originalEvent.getType().equals("3"))) {  // Duty status & special conditions
                eventTypeAdapter = ArrayAdapter.createFromResource(this,
                        R.array.manual_event_types, android.R.layout.simple_spinner_item);
                switch (eventType) {
                    case "1":
                        eventCodeAdapter = dutyStatusCodeAdapter;
                        eventTypeIndex = INDEX_TYPE_DUTY_STATUS_CHANGE;
                        // Duty codes start at "1", so code "4" selects position 3 (ON). Special
                        // codes start at "0" and are used as the position directly, so "2" selects
                        // yard move.
                        eventCodeIndex = Integer.valueOf(eventCode) - 1;
                        break;
                    case "3":
                        eventCodeAdapter = specialStatusCodeAdapter;
                        eventTypeIndex = INDEX_TYPE_SPECIAL_CONDITION_CHANGE;
                        eventCodeIndex = Integer.valueOf(eventCode);
                        break;
                }
            } else {  // other event type (read-only) or other origin, either way read-only
                // Single-item adapters only display the text. Because the code spinner is
                // disabled, the save path keeps the stored code.
                eventTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new String[]{eventTypeString});
                eventCodeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new String[]{eventCodeString});
                eventTypeSpinner.setEnabled(false);
                eventCodeSpinner.setEnabled(false);
                dateButton.setClickable(false);
                timeButton.setClickable(false);
                // The location text is locked only when the event carries valid coordinates;
                // without them the driver can still type a location.
                if (originalEvent.hasValidLatAndLng())
                    locationField.setFocusable(false);
            }

            // Any status other than 1 locks the date, the time and the logging text fields, and
            // onCreateOptionsMenu also hides the save action for such events.
            if (originalEvent.getStatus() != 1) {
                dateButton.setClickable(false);
                timeButton.setClickable(false);
                setTextFieldsEnabled(false);
            }
        }

        // Both branches arrive here with an adapter and a selected position for each spinner.
        eventTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventTypeSpinner.setAdapter(eventTypeAdapter);
        eventCodeSpinner.setAdapter(eventCodeAdapter);
        eventTypeSpinner.setSelection(eventTypeIndex);
        eventCodeSpinner.setSelection(eventCodeIndex);
        updateUI();
    }

    /**
     * The save action appears only for new events and for existing events with status 1.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (originalEvent == null || originalEvent.getStatus() == 1) {
            getMenuInflater().inflate(R.menu.activity_hos_add_event, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_save: saveButton_Click(); return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts to the UI thread because it is also called from the network callbacks in
     * fetchRecordAndUpdateUI.
     */
    private void updateUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For edits the views are filled once only. New events are refilled on every call.
                if (originalEvent != null && origDataDisplayed)
                    return;

                String eventDetails = "";
                String originUsername = driver.getLoginName();
                // For a new event the co-driver comes from the record as of eventDate. For an
                // edit, both names are replaced by those stored on the event.
                String coDriverUsername = record.getCoDriver(eventDate).getLoginName();
                String miles;
                String engineHours;
                String latitude;
                String longitude;
                String mis;
                String dds;
                String truckId;
                String vin;
                String trailers;
                String shippingDocs;
                String location;
                String comment;
                // A new event starts from zeros, "M" coordinates and empty text, then takes the
                // vehicle and location data from the record's closest event to eventDate if one
                // exists. The comment stays empty and the coordinates stay "M" either way. Because
                // this runs again after each date or time change, these fields are reloaded and
                // typed values are replaced.
                if (originalEvent == null) {
                    miles = "0";
                    engineHours = "0";
                    latitude = "M";
                    longitude = "M";
                    mis = "0";
                    dds = "0";
                    truckId = "";
                    vin = "";
                    trailers = "";
                    shippingDocs = "";
                    location = "";
                    comment = "";
                    ELDEvent closestEvent = record.findClosestEvent(eventDate);
                    if (closestEvent != null) {
                        miles = String.valueOf(closestEvent.getMiles());
                        engineHours = String.valueOf(closestEvent.getHours());
                        mis = closestEvent.getMalfunctionIndicatorStatus();
                        dds = closestEvent.getDataDiagnosticEventStatus();
                        truckId = closestEvent.getTruckId();
                        vin = closestEvent.getTruckVin();
                        trailers = closestEvent.getTrailerIds();
                        shippingDocs = closestEvent.getShippingId();
                        location = closestEvent.getGeoLocation();
                    }
                } else {
                    // The names come from the stored origin and co-driver usernames through the
                    // session's driver lookup.
                    originUsername = HosSession.INSTANCE.getDriver(originalEvent.getOriginUsername()).getLoginName();
                    coDriverUsername = HosSession.INSTANCE.getDriver(originalEvent.getCoDriverUsername()).getLoginName();
                    miles = String.valueOf(originalEvent.getMiles());
                    engineHours = String.valueOf(originalEvent.getHours());
                    latitude = originalEvent.getLatitude();
                    longitude = originalEvent.getLongitude();
                    mis = originalEvent.getMalfunctionIndicatorStatus();
                    dds = originalEvent.getDataDiagnosticEventStatus();
                    truckId = originalEvent.getTruckId();
                    vin = originalEvent.getTruckVin();
                    trailers = originalEvent.getTrailerIds();
                    shippingDocs = originalEvent.getShippingId();
                    location = originalEvent.getGeoLocation();
                    comment = originalEvent.getComment();
                    // Only type "7" events get a details line, built from their malfunction or
                    // diagnostic code. For every other type eventDetails stays empty and its
                    // container is hidden below.
                    if (originalEvent.getType().equals("7")) {
                        eventDetails = ELDEvent.malfunctionDiagnosticCodeToString(originalEvent.getMalfunctionDiagnosticCode());
                    }
                }

                if (Utilities.isNullOrEmpty(originUsername))
                    originUsername = getString(R.string.text_username_unidentified);
                originUsernameView.setText(originUsername);
                // The origin row is hidden when it names the driver whose log this is. It
                // therefore appears only for events entered by someone else or marked
                // unidentified.
                if (originUsername.equals(driver.getLoginName())) {
                    originUsernameContainer.setVisibility(View.GONE);
                } else {
                    originUsernameContainer.setVisibility(View.VISIBLE);
                }
                driverNameView.setText(driver.getFullName());
                coDriverNameView.setText(coDriverUsername);
                if (Utilities.isNullOrEmpty(coDriverUsername))
                    coDriverNameContainer.setVisibility(View.GONE);
                else
                    coDriverNameContainer.setVisibility(View.VISIBLE);

                eventDetailsView.setText(eventDetails);
                if (Utilities.isNullOrEmpty(eventDetails))
                    eventDetailsContainer.setVisibility(View.GONE);
                else
                    eventDetailsContainer.setVisibility(View.VISIBLE);

                String date = dateDisplayFormat.format(eventDate);
                String time = timeDisplayFormat.format(eventDate);
                dateButton.setText(date);
                timeButton.setText(time);
                milesView.setText(miles);
                engineHoursView.setText(engineHours);
                latitudeView.setText(latitude);
                longitudeView.setText(longitude);
                malfuncStatusView.setText(mis);
                diagnosticStatusView.setText(dds);
                truckIdField.setText(truckId);

                // A known VIN is shown and locked against editing; with no VIN the whole field is
                // hidden.
                if (!Utilities.isNullOrEmpty(vin)) {
                    vinFieldContainer.setVisibility(View.VISIBLE);
                    vinField.setText(vin);
                    vinField.setFocusable(false);
                } else {
                    vinFieldContainer.setVisibility(View.GONE);
                }

                trailerField.setText(trailers);
                shippingDocField.setText(shippingDocs);
                locationField.setText(location);
                commentField.setText(comment);

                origDataDisplayed = true;
            }
        });
    }

    /**
     * Locks or unlocks the vehicle and location fields but not the comment, and does nothing when
     * the edited event has no logging info set. It reads originalEvent, so it can only be called
     * in edit mode.
     */
    private void setTextFieldsEnabled(boolean enabled) {
        if (!originalEvent.isLoggingInfoSet()) {
            return;
        }

        TextInputEditText[] textFields = {truckIdField, vinField, trailerField, shippingDocField, locationField};

        for (TextInputEditText tf : textFields) {
            tf.setFocusable(enabled);
            tf.setFocusableInTouchMode(enabled);
        }
    }

    /**
     * Checks the required fields and lists every missing one in a single alert. The field focused
     * after OK is the last one found, so with truck ID and comment both missing, the comment gets
     * focus. Only when nothing is missing does it go on to saveChanges.
     */
    public void saveButton_Click() {
        String truckId = truckIdField.getText().toString();
        String shippingDoc = shippingDocField.getText().toString();
        String location = locationField.getText().toString();
        String comment = commentField.getText().toString();
        String missingFields = "";
        View focusField = null;

        if (Utilities.isNullOrEmpty(truckId)) {
            missingFields += "\nTruck ID";
            focusField = truckIdField;
        }
        if (Utilities.isNullOrEmpty(shippingDoc)) {
            missingFields += "\nShipping Document #";
            focusField = shippingDocField;
        }
        if (Utilities.isNullOrEmpty(location)) {
            missingFields += "\nLocation";
            focusField = locationField;
        }
        if (Utilities.isNullOrEmpty(comment) || comment.trim().length() < MIN_COMMENT_LENGTH) {
            missingFields += "\nComment (" + MIN_COMMENT_LENGTH + " character minimum)";
            focusField = commentField;
        }

        if (!Utilities.isNullOrEmpty(missingFields)) {
            final View finalFocusField = focusField;
            // Adds a leading blank line before the list that is inserted into the message
            // resource.
            missingFields = "\n" + missingFields;
            createErrorAlert(getString(R.string.error_msg_fill_in_fields_before_continuing, missingFields))
                    .setNegativeButton(R.string.text_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (finalFocusField != null)
                                finalFocusField.requestFocus();
                        }
                    })
                    .show();

            return;
        }

        saveChanges();
    }

    /**
     * Turns eventDate into the database date and time strings and builds a new event or clones the
     * edited one. It then checks the driving-time rule, adds the event and any automatic duty
     * change to the record, and closes the screen.
     */
    private void saveChanges() {
        SimpleDateFormat dbcDateFormatter = Utilities.getDbcDateFormatter();
        SimpleDateFormat dbcTimeFormatter = Utilities.getDbcTimeFormatter();
        String eventDate = dbcDateFormatter.format(this.eventDate);
        String eventTime = dbcTimeFormatter.format(this.eventDate);
        String eventType;
        String eventCode;
        String origin = "2";
        ELDEvent savedEvent;
        ELDEvent newEvent;

        if (originalEvent == null) {  // Manually-entered event
            // The type comes from the type spinner position and the code from the code spinner
            // position. Any position outside the switch falls back to the first code of that type.
            int selectedType = eventCodeSpinner.getSelectedItemPosition();
            if (eventTypeSpinner.getSelectedItemPosition() != INDEX_TYPE_SPECIAL_CONDITION_CHANGE) {  // Duty status
                eventType = "1";
                switch (selectedType) {
                    case INDEX_CODE_DUTY_STATUS_OFF: eventCode = "1"; break;
                    case INDEX_CODE_DUTY_STATUS_SB: eventCode = "2"; break;
                    case INDEX_CODE_DUTY_STATUS_DR: eventCode = "3"; break;
                    case INDEX_CODE_DUTY_STATUS_ON: eventCode = "4"; break;
                    default: eventCode = "1"; break;
                }
            } else {  // Special condition
                eventType = "3";
                switch (selectedType) {
                    case INDEX_CODE_SPECIAL_STATUS_CLEAR: eventCode = "0"; break;
                    case INDEX_CODE_SPECIAL_STATUS_PERSONAL:
                        // Permission is checked here as well as when onCreate chooses the type
                        // list, and a missing permission stops the save with an alert.
                        if (driver.isAllowPersonalUseDutyStatus())
                            eventCode = "1";
                        else {
                            showErrorAlert("Personal use not allowed");
                            return;
                        }
                        break;
                    case INDEX_CODE_SPECIAL_STATUS_YARD_MOVE:
                        if (driver.isAllowYardMoveDutyStatus())
                            eventCode = "2";
                        else {
                            showErrorAlert("Yard move not allowed");
                            return;
                        }
                        break;
                    default: eventCode = "0"; break;
                }
            }

            savedEvent = new ELDEvent(record, eventType, eventCode, eventDate, eventTime, origin);
            newEvent = savedEvent;
            setEventData(savedEvent);
            // A null first argument means no event is being replaced. If the new event would
            // shorten automatically recorded driving time, the save is refused before the event is
            // added.
            if (record.checkDrivingTimeShortened(null, savedEvent)) {
                showErrorAlert("Shortening of automatically recorded driving time not allowed.");
                return;
            }
        } else {  // Editing an existing event
            eventType = originalEvent.getType();
            eventCode = originalEvent.getCode();

            // A disabled code spinner marks a read-only event, so its stored code is kept.
            // Otherwise the code is derived again from the spinner position within the event's
            // original type, using the same mappings as for a new event.
            if (eventCodeSpinner.isEnabled()) {
                switch (eventType) {
                    case "1":
                        int selectedType = eventCodeSpinner.getSelectedItemPosition();
                        switch (selectedType) {
                            case INDEX_CODE_DUTY_STATUS_OFF: eventCode = "1"; break;
                            case INDEX_CODE_DUTY_STATUS_SB: eventCode = "2"; break;
                            case INDEX_CODE_DUTY_STATUS_DR: eventCode = "3"; break;
                            case INDEX_CODE_DUTY_STATUS_ON: eventCode = "4"; break;
                            default: eventCode = "1"; break;
                        }
                        break;
                    case "3":
                        selectedType = eventCodeSpinner.getSelectedItemPosition();
                        switch (selectedType) {
                            case INDEX_CODE_SPECIAL_STATUS_CLEAR: eventCode = "0"; break;
                            case INDEX_CODE_SPECIAL_STATUS_PERSONAL:
                                if (driver.isAllowPersonalUseDutyStatus())
                                    eventCode = "1";
                                else {
                                    showErrorAlert("Personal use not allowed");
                                    return;
                                }
                                break;
                            case INDEX_CODE_SPECIAL_STATUS_YARD_MOVE:
                                if (driver.isAllowYardMoveDutyStatus())
                                    eventCode = "2";
                                else {
                                    showErrorAlert("Yard move not allowed");
                                    return;
                                }
                                break;
                            default: eventCode = "0"; break;
                        }
                        break;
                }
            }
            // The edit is built on a clone so originalEvent can still be compared and kept. The
            // record date is recomputed from the new date and time using the event's own start
            // time and time zone, because a time change can move the event to another log day.
            savedEvent = originalEvent.clone();
            savedEvent.setCode(eventCode);
            savedEvent.setDate(eventDate);
            savedEvent.setTime(eventTime);
            String recordDate = DailyEventSummary.calcRecordDate(eventDate, eventTime, savedEvent.getStartTime(), savedEvent.getTimeZoneString());
            savedEvent.setRecordDate(recordDate);
            setEventData(savedEvent);
            newEvent = savedEvent;
            // The comparison runs after setEventData, so it sees the edited field values. When
            // they match, a differing comment is written onto the original event in place, given
            // sync state -1 and saved, and no new event is created.
            if (savedEvent.exactlyEquals(originalEvent)) {  // No changes made
                if (commentField.getText().toString().equals(originalEvent.getComment()))
                    showToast_Long(R.string.toast_no_changes);
                else {
                    originalEvent.setComment(commentField.getText().toString());
                    originalEvent.setSyncState(-1);
                    HosSession.INSTANCE.writeRecordToDB(record);
                }

                finish();
                return;
            } else if (record.checkDrivingTimeShortened(originalEvent, savedEvent)) {
                showErrorAlert("Shortening of automatically recorded driving time not allowed.");
                return;
            } else {
                // A real change keeps the original with status 2 and adds the clone under a fresh
                // sequence id. Both get sync state -1 before the original's record is written.
                originalEvent.setSyncState(-1);
                originalEvent.setStatus(2);
                savedEvent.setSyncState(-1);
                savedEvent.setSequenceId(HosSession.INSTANCE.getNextSequenceId());
                // When the location text was edited and neither coordinate is "E", the coordinates
                // are reset to "M", the same value a new manual event starts with.
                if (!savedEvent.getGeoLocation().equals(originalEvent.getGeoLocation()) &&
                        !savedEvent.getLatitude().equals("E") &&
                        !savedEvent.getLongitude().equals("E")) {
                    savedEvent.setLatitude("M");
                    savedEvent.setLongitude("M");
                }
                HosSession.INSTANCE.writeRecordToDB(originalRecord);
            }
        }

        // A special condition also adds a duty status change at the same moment. Code "1"
        // (personal use) adds duty code "1", the code the OFF position maps to, and code "2" (yard
        // move) adds "4", the ON position. The automatic event is added before savedEvent.
        if (eventType.equals("3")) {
            if (eventCode.equals("1")) {
                addAutoDutyStatusChange("1", eventDate, eventTime);
            } else if (eventCode.equals("2")) {
                addAutoDutyStatusChange("4", eventDate, eventTime);
            }
        }
        record.addEvent(savedEvent);
        // Runs in the background after the record holds the new event. It emits a data diagnostic
        // event only when diagnostic "3" is active and the record no longer reports missing data.
        runInBackground(new Runnable() {
            @Override
            public void run() {
                if (record.isDiagnosticActive("3")
                        && !record.isMissingData()) {
                    Pair<String, String> dateTime = Utilities.getDateTime(new Date());
                    HosSession.INSTANCE.broadcastDataDiagnosticEvent(dateTime.first, dateTime.second, record.getRecordDate(), record.getDriverUsername(),
                            "3", "4");
                }
            }
        });
        // Only duty status and special condition events trigger the recount, which also covers the
        // co-driver's record when one exists. The toolbar refresh is broadcast from onPostExecute
        // on the UI thread.
        if (newEvent.getType().equals("1") ||
                newEvent.getType().equals("3")) {
            // Update hour buckets and refresh duty status timer
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    HosSession.INSTANCE.getDriverRecord().updateHourBuckets();
                    if (HosSession.INSTANCE.getCoDriverRecord() != null) {
                        HosSession.INSTANCE.getCoDriverRecord().updateHourBuckets();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    HosSession.INSTANCE.broadcastUpdate("ACTION_REFRESH_HOS_TOOLBAR");
                }
            }.execute();
        }

        // Runs right away, so the recount and the diagnostic check continue after the screen
        // closes.
        finish();
    }

    /**
     * Adds a duty status event with the same origin and moment, unless the record's duty status at
     * that time already equals newStatusCode. For example, starting yard move while already in
     * code "4" adds nothing.
     */
    private void addAutoDutyStatusChange(String newStatusCode, String eventDate, String eventTime) {
        String eventType = "1";
        String origin = "2";
        String currentDutyCode;
        ELDEvent savedEvent;
        Date eventDateObj = Utilities.getDateObj(eventDate, eventTime);
        currentDutyCode = record.getDutyStatusAtTime(eventDateObj);
        if (currentDutyCode.equals(newStatusCode))
            return;

        savedEvent = new ELDEvent(record, eventType, newStatusCode, eventDate, eventTime, origin);
        setEventData(savedEvent);
        record.addEvent(savedEvent);
    }

    /**
     * Copies every view value onto the event, so it relies on updateUI having filled the views.
     * Miles and hours are parsed with Double.valueOf from view text that holds "0" or the source
     * event's numbers, and the co-driver is taken from the displayed name.
     */
    private void setEventData(ELDEvent evt) {
        String coDriverUsername = coDriverNameView.getText().toString();
        double miles = Double.valueOf(milesView.getText().toString());
        double hours = Double.valueOf(engineHoursView.getText().toString());
        String latitude = latitudeView.getText().toString();
        String longitude = longitudeView.getText().toString();
        String mis = malfuncStatusView.getText().toString();
        String dds = diagnosticStatusView.getText().toString();
        String truckId = truckIdField.getText().toString();
        String truckVin = vinField.getText().toString();
        String trailerIds = trailerField.getText().toString();
        String shippingId = shippingDocField.getText().toString();
        String location = locationField.getText().toString();
        String comment = commentField.getText().toString();

        evt.setCoDriverUsername(coDriverUsername);
        evt.setMiles(miles);
        evt.setHours(hours);
        evt.setLatitude(latitude);
        evt.setLongitude(longitude);
        evt.setMalfunctionIndicatorStatus(mis);
        evt.setDataDiagnosticEventStatus(dds);
        evt.setTruckId(truckId);
        evt.setTruckVin(truckVin);
        evt.setTrailerIds(trailerIds);
        evt.setShippingId(shippingId);
        evt.setGeoLocation(location);
        evt.setComment(comment);
    }

    /**
     * Opens the date picker preset to the shown date; its result arrives in onDateSet.
     */
    public void dateButton_Click(View view) {
        DatePickerFragment datePicker = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putString(DatePickerFragment.KEY_FORMAT_STRING, "MM/dd/yyyy");
        args.putString(DatePickerFragment.KEY_DISPLAYED_TEXT, dateButton.getText().toString());
        datePicker.setArguments(args);
        datePicker.show(getFragmentManager(), "datePicker");
    }

    /**
     * Passes the date and time texts joined by a space, together with DATE_TIME_FORMAT, so the
     * picker parses both and presets the shown hour and minute. Its result arrives in onTimeSet.
     */
    public void timeButton_Click(View view) {
        DialogFragment timePicker = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putString(TimePickerFragment.KEY_STARTING_VAL_FORMAT, DATE_TIME_FORMAT);
        args.putString(TimePickerFragment.KEY_STARTING_VALUE, dateButton.getText().toString() + " " + timeButton.getText().toString());
        timePicker.setArguments(args);
        timePicker.show(getFragmentManager(), "timePicker");
    }

    /**
     * Combines the picked hour and minute with the date button's day, which is parsed as midnight
     * in the default zone. A result later than now is rejected with a toast and nothing changes:
     * picking 23:30 on today's date at 14:00 is refused. On success only the time text is set
     * here, and the reload decides whether the day changed.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Captured before eventDate moves, so fetchRecordAndUpdateUI can tell whether the record
        // date changed.
        String oldRecordDate = record.getRecordDate();
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateDisplayFormat.parse(dateButton.getText().toString()));
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            if (calendar.getTime().getTime() <= System.currentTimeMillis()) {
                eventDate = calendar.getTime();
                timeButton.setText(timeDisplayFormat.format(eventDate));
                fetchRecordAndUpdateUI(oldRecordDate);
            } else {
                showToast_Long(R.string.toast_cannot_add_edit_event_in_future);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the picked day with the time on the time button through dateTimeDisplayFormat. The
     * zero-based month from the picker matches Calendar.set, and the same not-in-the-future rule
     * as in onTimeSet applies.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String oldRecordDate = record.getRecordDate();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        Date date = calendar.getTime();
        String dateString = dateDisplayFormat.format(date);
        try {
            date = dateTimeDisplayFormat.parse(dateString + " " + timeButton.getText());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date.getTime() <= System.currentTimeMillis()) {
            eventDate = date;
            dateButton.setText(dateString);
            fetchRecordAndUpdateUI(oldRecordDate);
        } else {
            showToast_Long(R.string.toast_cannot_add_edit_event_in_future);
        }
    }

    /**
     * Recomputes the record date from eventDate with the driver's start time and time zone, and
     * reloads only when it differs from the old one. It looks in the session first, and if the day
     * is absent it syncs that single day from the server. A failed sync still creates an empty
     * summary for the driver and day, so updateUI and saving have a record to work with.
     */
    private void fetchRecordAndUpdateUI(String oldRecordDate) {
        final String recordDate = DailyEventSummary.calcRecordDate(eventDate, driver.getStartTime(), driver.getTimeZone());
        if (!recordDate.equals(oldRecordDate)) {
            record = HosSession.INSTANCE.getDailySummary(recordDate, driver.getUserName());
            if (record == null) {
                showProgDialog(R.string.prog_title_fetching_log_history);
                HosSession.INSTANCE.syncELDRecords(recordDate, recordDate, new BaseWebService.BasicResponseHandler() {
                    @Override
                    public void onPass(LiveConnectResponse r) {
                        hideProgDialog();
                        record = HosSession.INSTANCE.getDailySummary(recordDate, driver.getUserName());
                        updateUI();
                    }

                    @Override
                    public void onFail(LiveConnectResponse r) {
                        hideProgDialog();
                        showErrorAlert(R.string.error_msg_network_fail);
                        record = new DailyEventSummary(driver, eventDate);
                        updateUI();
                    }
                });
            } else {
                updateUI();
            }
        } else {
            updateUI();
        }
    }

    /**
     * Presets the date by parsing the argument text with the given pattern, falling back to today
     * when the text is missing or unparsable. Dates after now cannot be chosen. The hosting
     * activity is cast directly to OnDateSetListener, so it must implement that interface.
     */
    public static class DatePickerFragment extends DialogFragment {
        public static final String KEY_FORMAT_STRING = "formatString";
        public static final String KEY_DISPLAYED_TEXT = "displayedText";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            Bundle args = getArguments();
            if (args != null) {
                String formatString = args.getString(KEY_FORMAT_STRING);
                String displayedText = args.getString(KEY_DISPLAYED_TEXT);
                if (!Utilities.isNullOrEmpty(formatString) && !Utilities.isNullOrEmpty(displayedText)) {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString, Locale.US);
                        calendar.setTime(simpleDateFormat.parse(displayedText));
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH);
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            return datePickerDialog;
        }
    }

    /**
     * Presets the time from the parsed starting value, or the current time when the value is
     * missing or unparsable. It reports to the hosting activity cast to OnTimeSetListener and
     * follows the device 12/24-hour setting.
     */
    public static class TimePickerFragment extends DialogFragment {
        public static final String KEY_STARTING_VALUE = "startingValue";

        public static final String KEY_STARTING_VAL_FORMAT = "startingValFormat";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            Bundle args = getArguments();
            if (args != null) {
                String startingValueFormat = args.getString(KEY_STARTING_VAL_FORMAT);
                String startingValue = args.getString(KEY_STARTING_VALUE);
                if (!Utilities.isNullOrEmpty(startingValueFormat) && !Utilities.isNullOrEmpty(startingValue)) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(startingValueFormat, Locale.US);
                    try {
                        calendar.setTime(simpleDateFormat.parse(startingValue));
                        hour = calendar.get(Calendar.HOUR_OF_DAY);
                        minutes = calendar.get(Calendar.MINUTE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            return new TimePickerDialog(getActivity(),
                    (TimePickerDialog.OnTimeSetListener) getActivity(),
                    hour, minutes, DateFormat.is24HourFormat(getActivity()));
        }
    }
}
