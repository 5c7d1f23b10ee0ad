/*
 * Shows one stop of a trip and moves it through arrive, dock and depart, plus the matching undo
 * steps, with temperature, gas and duty-status prompts along the way. onCreate looks up the trip
 * and stop from the intent extras, fills the address, contact, phone and duration views once, and
 * wires the buttons. refresh re-reads the trip and stop from TripController, rebuilds the task
 * list and calls setButtonNames. The button labels that setButtonNames sets are the strings
 * performDoAction and performUndoAction compare against to choose their branch. mTrip, mStop and
 * stops are shared state that refresh replaces, so every handler reads them at click time rather
 * than capturing them; arriving past skipped stops reorders the stop list, after which mStopNumber
 * is re-read before it is handed to child screens.
 */
package com.beltebex.driver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.control.ExceptionController;
import com.beltebex.driver.control.GeofenceController;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.hosobject.ELDEvent;
import com.beltebex.driver.object.Contact;
import com.beltebex.driver.object.RemoveTransaction;
import com.beltebex.driver.object.SkipStopException;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Task;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.IResponseCallback;
import com.beltebex.driver.utility.Utilities;
import com.beltebex.driver.utility.report.PDFBuilder;
import com.beltebex.driver.utility.report.Report;
import com.beltebex.driver.utility.report.TransactionPDFBuilder;
import com.beltebex.driver.utility.report.TransactionPDFBuilderParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Screen for a single stop; it is reached with tripNumber, tripCompany and stopNumber extras and
 * forwards the same keys to the transaction screens it opens.
 */
public class StopActivity extends BaseActivity {
    /**
     * Passed as temperatureId to showTemperaturePrompt; any id other than TEMPERATURE_ID_2 writes
     * the first temperature slot.
     */
    private final static int TEMPERATURE_ID_1 = 1;
    private final static int TEMPERATURE_ID_2 = 2;
    /**
     * The trip's stop list, reassigned from mTrip on every refresh that finds the trip; the skip
     * path reorders this list in place before mTrip.fixStopNumbers runs.
     */
    private List<Stop> stops;

    private Trip mTrip;
    private Stop mStop;
    /**
     * Number from the extras, used to find the stop and passed to child screens; it is re-read
     * from mStop after skipped stops are moved, because the stop's number can change then.
     */
    private int mStopNumber;
    private String mTripNumber;
    private String mTripCompany;
    private LinearLayout mTasksBorder;
    private TextView mTasksViewHeader;
    private ListView mTasksView;
    /**
     * Once created, this alert is never cleared here, so later refreshes that again miss the trip
     * or stop return without stacking a second dialog.
     */
    private AlertDialog mTripChangedAlert;
    /**
     * Set by the details button and forwarded to TransactionActivity; nextScreen resets it only
     * after opening a single transaction.
     */
    private boolean mDetailButtonClicked;
    /**
     * Term description of the first COD transaction on the stop, shown in the payment confirmation
     * dialog.
     */
    private String codDescription;
    private LinearLayout mNoteContainer;
    private EditText mNoteField;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop);//load layout for this activity

        Bundle extras = getIntent().getExtras();
        boolean hasCod = false;
        mDetailButtonClicked = false;
        // Every later step dereferences mTrip and mStop, so a missing trip or stop ends the
        // activity before any view is touched.
        if (extras != null)//set entities for this activity
        {
            this.mTripNumber = extras.getString("tripNumber");
            this.mTripCompany = extras.getString("tripCompany");
            this.mStopNumber = extras.getInt("stopNumber");
            mTrip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
            if (mTrip == null) {
                finish();
                return;
            }
            stops = mTrip.getStops();
            mStop = mTrip.findStop(mStopNumber);
            if (mStop == null) {
                finish();
                return;
            }
        } else {
            // Without extras mStop stays null, so the check below finishes the activity.
            Log.e("Driver App", "Bundle not delivered to StopActivity");
        }

        if (mStop == null) {
            finish();
            return;
        }

        if (mStop != null) {
            // Only the first COD transaction is looked at; its description labels the dialog even
            // if several transactions are COD.
            for (Transaction trans : mStop.getTransactions()) {
                if (trans.isCOD()) {
                    hasCod = true;
                    codDescription = trans.getTermDescription();
                    break;
                }
            }
        }

        setTitle(mStop.getName());
        TextView durationView = (TextView) findViewById(R.id.durationView);
        TextView contactsViewHeader = (TextView) findViewById(R.id.contactsViewHeader);
        LinearLayout contactsBorder = (LinearLayout) findViewById(R.id.contactsBorder);
        ListView contactsView = (ListView) findViewById(R.id.contactsView);
        TextView phoneNumView = (TextView) findViewById(R.id.phoneNumView);
        mNoteContainer = (LinearLayout) findViewById(R.id.noteContainer);
        mNoteField = (EditText) findViewById(R.id.noteField);
        mTasksViewHeader = (TextView) findViewById(R.id.tasksViewHeader);
        mTasksBorder = (LinearLayout) findViewById(R.id.tasksBorder);
        mTasksView = (ListView) findViewById(R.id.tasksView);

        ArrayList<HashMap<String, String>> data = new ArrayList<>();

        List<Contact> contactCollection = mStop.getContacts();
        // Each contact becomes a row map whose keys match the adapter's from array.
        if (!contactCollection.isEmpty()) //stop has contacts
        {
            for (Contact contact : contactCollection) {
                HashMap<String, String> item = new HashMap<>();
                String phoneType = contact.getPhoneType();

                // A type such as "Main" becomes "(Main)"; getView compares against that
                // parenthesised form to decide which rows are bold.
                if (phoneType != null && !phoneType.equals("")) //valid phone type
                {
                    phoneType = "(" + phoneType + ")";
                }

                item.put("mPhoneType", phoneType);
                item.put("mPhoneNum", contact.getPhoneNum());
                item.put("mName", contact.getName());
                data.add(item);
            }
            SimpleAdapter adapter = new SimpleAdapter(this, data,
                    R.layout.stop_contact,
                    new String[]{"mPhoneType", "mPhoneNum", "mName"},
                    new int[]{R.id.phoneTypeView, R.id.phoneView, R.id.contactNameView}) {
                // Rows are recycled, so every branch sets the typeface and the click listener both
                // ways; otherwise a reused view could keep a previous row's bold text or dial
                // action.
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    //getting the control
                    TextView nameView = (TextView) view.findViewById(R.id.contactNameView);

                    TextView phoneView = (TextView) view.findViewById(R.id.phoneView);
                    TextView phoneTypeView = (TextView) view.findViewById(R.id.phoneTypeView);

                    boolean main = false;
                    // Only a contact whose phone type is exactly "Main" gets bold name, number and
                    // type.
                    if (phoneTypeView != null && phoneTypeView.getText().equals("(Main)")) {
                        main = true;
                    }

                    if (nameView != null) {
                        if (main) //bold font
                        {
                            nameView.setTypeface(Typeface.DEFAULT_BOLD);
                        } else //default font
                        {
                            nameView.setTypeface(Typeface.DEFAULT);
                        }
                    }

                    if (phoneView != null) {
                        if (main) //bold font
                        {
                            phoneView.setTypeface(Typeface.DEFAULT_BOLD);
                        } else //default font
                        {
                            phoneView.setTypeface(Typeface.DEFAULT);
                        }

                        TelephonyManager tManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                        // PHONE_TYPE_NONE means the device has no voice radio, so numbers are
                        // shown as plain text instead of tappable links.
                        int phoneType = tManager.getPhoneType();

                        if (phoneType != TelephonyManager.PHONE_TYPE_NONE) //device can make phone calls
                        {
                            phoneView.setTextColor(Color.parseColor("#FF6600"));//orange color
                            // ACTION_DIAL only opens the dialer with the tapped number filled in;
                            // the driver still presses call.
                            phoneView.setOnClickListener(view1 -> {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + ((TextView) view1).getText().toString()));
                                    startActivity(intent);
                                } catch (Error | RuntimeException e) {
                                    Toast.makeText(StopActivity.this, "Error trying to open phone dialer", Toast.LENGTH_LONG).show();
                                    DriverApp.log_w("Error trying to open phone dialer: " + e.getMessage());
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            });
                        } else //device cannot make phone calls
                        {
                            phoneView.setTextColor(getResources().getColor(R.color.default_table_text_color));//default text color
                            phoneView.setOnClickListener(null);//no click action
                        }

                        // Numbers become selectable only on devices that cannot dial, so they can
                        // be copied instead.
                        phoneView.setTextIsSelectable(phoneType == TelephonyManager.PHONE_TYPE_NONE);
                    }
                    if (phoneTypeView != null) {
                        if (main) //bold font
                        {
                            phoneTypeView.setTypeface(Typeface.DEFAULT_BOLD);
                        } else //default font
                        {
                            phoneTypeView.setTypeface(Typeface.DEFAULT);
                        }
                    }
                    return view;
                }
            };
            contactsView.setAdapter(adapter);

            contactsViewHeader.setVisibility(View.VISIBLE);
            contactsBorder.setVisibility(View.VISIBLE);
            contactsView.setVisibility(View.VISIBLE);
        } else //stop does not have contacts
        {
            contactsViewHeader.setVisibility(View.GONE);
            contactsBorder.setVisibility(View.GONE);
            contactsView.setVisibility(View.GONE);
        }

        // The stop-level number is separate from the contact rows and is hidden when empty.
        if (!Utilities.isNullOrEmpty(mStop.getPhoneNum())) //phone number exists
        {
            phoneNumView.setText(mStop.getPhoneNum());
            phoneNumView.setVisibility(View.VISIBLE);
        } else //phone number does not exist
        {
            phoneNumView.setVisibility(View.GONE);
        }

        // The estimated duration arrives as a string; a missing or non-numeric value leaves 0. For
        // example "15" shows the estimated label, while "abc" with a minimum of 10 falls through
        // to the minimum label, and both at zero hide the view.
        int estimatedDuration = 0;
        try {
            estimatedDuration = Integer.parseInt(mStop.getEstimatedDuration());
        } catch (NumberFormatException e) {
            //Invalid estimated duration
        }

        //update estimated duration display (if estimatedDuration > 0)
        if (estimatedDuration > 0) {
            durationView.setText(getString(R.string.label_estimated_duration, mStop.getEstimatedDuration()));
            durationView.setVisibility(View.VISIBLE);
        }
        //else, estimated duration not set
        //update minimum duration display (if minDuartion > 0)
        else if (mStop.getMinimumDuration() > 0) {
            durationView.setText(getString(R.string.label_minimum_duration, mStop.getMinimumDuration()));
            durationView.setVisibility(View.VISIBLE);
        } else {
            durationView.setVisibility(View.GONE);
        }
        {
            // The watcher writes each edit straight into mStop, but blank text is ignored, so
            // clearing the field leaves the previous note on the stop. It reads the mStop field at
            // edit time, so after refresh swaps the stop, edits go to the new object.
            mNoteField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable charSeq) {
                    String noteText = charSeq.toString();
                    if (!noteText.trim().isEmpty() && mStop != null) {
                        mStop.setNote(noteText);
                    }
                }
            });
        }

        TextView addr1View = (TextView) findViewById(R.id.addr1);
        TextView addr2View = (TextView) findViewById(R.id.addr2);
        TextView addr3View = (TextView) findViewById(R.id.addr3);

        if (mStop.isMiscStop()) //Misc Stop
        {
            //show the stop name on line 1 when the address is incomplete
            if ((mStop.getCityStateZip().isEmpty()) || (mStop.getAddr2().isEmpty())) {
                addr1View.setText(mStop.getName());
                addr2View.setText(mStop.getAddr1());
            } else {
                addr1View.setText(mStop.getAddr1());
                addr2View.setText(mStop.getAddr2());
            }
            addr3View.setText(mStop.getCityStateZip());

        } else //Not Misc Stop
        {
            addr1View.setText(mStop.getAddr1());
            String addrString2 = mStop.getAddr2();
            String addrString3 = mStop.getCityStateZip();

            if (addrString2.isEmpty()) //move address line 2 to address line 3
            {
                addrString2 = addrString3;
                addrString3 = "";
            }

            addr2View.setText(addrString2);
            addr3View.setText(addrString3);
        }


        Button doButton = (Button) findViewById(R.id.doButton);
        // The action is chosen from the button's current text, so the string resources set in
        // setButtonNames must read exactly "Arrive", "Dock" or "Depart" for performDoAction to
        // match.
        doButton.setOnClickListener(view -> {
            String actionString = ((Button) view).getText().toString();

            performDoAction(actionString);
        });


        Button undoButton = (Button) findViewById(R.id.undoButton);
        undoButton.setOnClickListener(view -> {
            String actionString = ((Button) view).getText().toString();

            performUndoAction(actionString);
        });


        Button detailsButton = (Button) findViewById(R.id.detailsButton);
        // Details always navigates; being undocked only adds a warning toast.
        detailsButton.setOnClickListener(view -> {
            mDetailButtonClicked = true;
            if (!mStop.isDocked()) {
                StopActivity.this.runOnUiThread(() -> Toast.makeText(StopActivity.this, R.string.toast_not_docked, Toast.LENGTH_LONG).show());
            }

            nextScreen();
        });

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between stops.
        if (mStop.isMiscStop() || (mStop.getTransactions().size() == 0)) {
            detailsButton.setVisibility(View.INVISIBLE);
        } else {
            detailsButton.setVisibility(View.VISIBLE);
        }

        // Asked only before arrival; "No" closes the screen so the driver cannot arrive, and "Yes"
        // just dismisses the dialog.
        if (Constants.COD_CONFIRMATION && hasCod && !mStop.isArrived()) {
            ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
            alertDialogBuilder.setTitle(codDescription + " Customer");
            alertDialogBuilder.setMessage("This stop has a customer that is a " + codDescription + " customer. Have you confirmed payment?");
            alertDialogBuilder.setNegativeButton("No", (dialog, which) -> {
                Toast.makeText(StopActivity.this, "You must confirm payment to arrive", Toast.LENGTH_LONG).show();
                finish();
            });
            alertDialogBuilder.setPositiveButton("Yes", (dialog, which) -> {
            });

            alertDialogBuilder.create().show();
        }

        // The warning appears only when the device is inside at least one geofence and none of
        // them belongs to this stop; with no occupied geofence nothing is shown, and the alert
        // never blocks arrival.
        if (Constants.GEOFENCING.ENABLE_GEOFENCING) {
            boolean occupiedGeofencesIsEmpty = GeofenceController.INSTANCE.getOccupiedGeofences().isEmpty();
            boolean stopIsInGeofences = GeofenceController.INSTANCE.IsStopInCurrentGeofences(String.valueOf(mStopNumber));
            if (!occupiedGeofencesIsEmpty && !stopIsInGeofences) {
                new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog))
                        .setTitle("Geofence Alert")
                        .setMessage("We have detected that you may be at not be at this stop. Confirm that you are at " + mStop.getName() + " before you arrive.")
                        .setNeutralButton("OK", null)
                        .create().show();
            }
        }
    }


    public static int PREVIEW_REPORTS = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu in the inherited mMenu field before refreshActionBar, which is called
        // here only after inflation.
        mMenu = menu;
        getMenuInflater().inflate(R.menu.activity_stop, mMenu);//load layout for menu
        refreshActionBar();
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_update_geocode) {
            // The geocode screen gets the stop's identity and a single space-joined address;
            // coordinate keys are added only when present, so the receiver sees absent keys for
            // stops without a location.
            Intent intent = new Intent(StopActivity.this, UpdateGeocodeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("customerName", mStop.getName());
            bundle.putString("customerAddress", mStop.getAddr1() + " " + mStop.getAddr2() + " " + mStop.getCityStateZip());
            bundle.putString("tripCompany", mTripCompany);
            bundle.putString("tripNumber", mTripNumber);
            bundle.putInt("stopNumber", mStopNumber);
            if (!Utilities.isNullOrEmpty(mStop.getLatitude())) {
                bundle.putString("currentLatitude", mStop.getLatitude());
            }
            if (!Utilities.isNullOrEmpty(mStop.getLongitude())) {
                bundle.putString("currentLongitude", mStop.getLongitude());
            }
            intent.putExtras(bundle);
            startActivity(intent);//go to selected page
            return true;
        }

        if (item.getItemId() == R.id.menu_remove_stop) {
            // preExecute finishes this screen on the UI thread because the stop it shows is being
            // removed; postExecute has nothing left to update.
            RemoveTransaction.GetRemoveStopDialog(this, mTripCompany, mTripNumber, mStop, new IResponseCallback() {
                @Override
                public Void preExecute(JSONObject responseMsg) {
                    StopActivity.this.runOnUiThread(() -> finish());
                    return null;
                }

                @Override
                public Void postExecute(JSONObject responseMsg) {
                    //do nothing
                    return null;
                }
            }).show();
            return true;
        }

        if(item.getItemId() == R.id.menu_print_invoices)
        {
            // One builder serves every transaction; each GenerateReport call returns a list of
            // report references, and all of them are gathered into one array for the preview
            // screen.
            PDFBuilder<TransactionPDFBuilderParams> transReport = new TransactionPDFBuilder(this);
            // A single timestamp is shared by every invoice generated in this pass.
            String viewingTime = Utilities.getUIDateTimeFormatterNoTimeZone().format(new Date());
            List<String> transReports = new ArrayList<>();

            //Iterate through Transaction Invoices from current stop to create pdf report, add to array
            for(Transaction transaction : mStop.getTransactions())
            {
                TransactionPDFBuilderParams transactionPDFBuilderParams =
                        new TransactionPDFBuilderParams.Builder(String.valueOf(mStop.getStopNumber()), transaction)
                    .setDate(viewingTime)
                    .setDriver(SessionController.Instance.getEmployee())
                    .setRefrNumber(transaction.getReferenceNumber())
                    .setTrip(mTrip)
                    .setRoute(mTrip.getRoute())
                    .setCustomerAddr1(transaction.getAddr1())
                    .setCustomerAddr2(transaction.getAddr2())
                    .setCityStateZip(transaction.getCityStateZip())
                    .create();

                transReports.addAll(transReport.GenerateReport(transactionPDFBuilderParams));
            }

            HashMap<Report.Type, String[]> reports = new HashMap<>();
            // The array is sized exactly; a stop with no transactions still opens the preview,
            // with an empty TRANSACTION entry.
            String[] arr = new String[transReports.size()];
            reports.put(Report.Type.TRANSACTION, transReports.toArray(arr));

            Intent previewReportIntent = new Intent(StopActivity.this, ReportPreviewActivity.class);
            // HashMap, String arrays and enum keys are all Serializable, so the map travels as a
            // Serializable extra.
            previewReportIntent.putExtra("reportRefs", reports);
            startActivity(previewReportIntent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Set text appropriately for do and undo button
     */
    public void setButtonNames() {
        Button doButton = (Button) findViewById(R.id.doButton);
        Button resetButton = (Button) findViewById(R.id.undoButton);

        // mIsActiveTrip is inherited; stops on a trip that is not active can be viewed but not
        // changed.
        if (!mIsActiveTrip) //trip is not active, disable button and reset buttons
        {
            doButton.setVisibility(View.INVISIBLE);
            resetButton.setVisibility(View.INVISIBLE);
        } else //trip is active
        {
            doButton.setVisibility(View.VISIBLE);
            resetButton.setVisibility(View.VISIBLE);

            // The branches follow the stop's progress in order: not arrived shows Arrive only;
            // arrived shows Dock and Undo Arrive; docked shows Undo Dock only until the stop is
            // finished; finished shows Depart; departed may show Undo Depart. Misc stops skip the
            // dock and finish checks and go straight from arrived to Depart.
            if (!mStop.isArrived()) {
                resetButton.setVisibility(View.INVISIBLE);
                doButton.setText(R.string.stop_activity_arrive);
            } else if (!mStop.isDocked() && !mStop.isMiscStop()) {
                doButton.setText(R.string.stop_activity_dock);
                resetButton.setText(R.string.stop_activity_undo_arrive);
            } else if (!mStop.isFinished() && !mStop.isMiscStop()) {
                doButton.setVisibility(View.INVISIBLE);
                resetButton.setText(R.string.stop_activity_undo_dock);
            } else if (!mStop.isDeparted()) {
                // While waiting to depart, the three address lines are replaced by the arrived
                // time, so the address stays hidden from then on.
                if (Constants.DISPLAY_ARRIVED_TIME) {
                    TextView addr1View = (TextView) findViewById(R.id.addr1);
                    TextView addr2View = (TextView) findViewById(R.id.addr2);
                    TextView addr3View = (TextView) findViewById(R.id.addr3);

                    addr1View.setText(getString(R.string.stop_activity_arrived_time, mStop.getArrivedTimeUIFormatted()));
                    addr2View.setText("");
                    addr3View.setText("");
                }
                doButton.setText(R.string.stop_activity_depart);

                // Only misc stops can undo arrival from the Depart state; regular stops must have
                // been docked and finished by then.
                if (mStop.isMiscStop()) {
                    resetButton.setText(R.string.stop_activity_undo_arrive);
                } else {
                    resetButton.setVisibility(View.INVISIBLE);
                }
            } else {
                doButton.setVisibility(View.INVISIBLE);

                // Uses the session's active trip rather than mTrip. With 5 stops and this stop at
                // index 2, Undo Depart is shown only while stop index 3 is not arrived; at index 4
                // there is no next stop and Undo Depart is always shown.
                Trip activeTrip = SessionController.Instance.getActiveTrip();
                if (activeTrip != null) {
                    List<Stop> stopsList = activeTrip.getStops();
                    if (stopsList.size() > (stopsList.indexOf(mStop) + 1)) {
                        if (!stopsList.get(stopsList.indexOf(mStop) + 1).isArrived()) {
                            resetButton.setText(R.string.stop_activity_undo_depart);
                        } else {
                            resetButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        resetButton.setText(R.string.stop_activity_undo_depart);
                    }
                } else {
                    doButton.setVisibility(View.INVISIBLE);
                    resetButton.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Perform the action shown on the do button
     */
    private void performDoAction(String actionString) {
        // Comparisons use literal English labels, matching the text the buttons receive in
        // setButtonNames.
        if (actionString.equals("Arrive")) {
            //Check if there are any stops arrived or departed before this one
            boolean continueProcessing = true;
            // Stays -1 when no stop has departed; it is the base of the room check below.
            int lastDepartedStopNumber = -1;

            //If prohibit out of order stops is true, and there is already a selected stop, show error, else, add to skipped list
            ArrayList<Stop> skippedStops = new ArrayList<>();

            //search stops and look for arrived stops, departed stops or prohibit out of order stops
            for (Stop stop : stops) {
                // Stops are walked in list order: a departed stop records its number, so the last
                // departed in list order wins; another arrived stop blocks this arrival outright;
                // and a lower-numbered stop that is neither departed nor arrived is collected as
                // skipped or blocks arrival when out-of-order stops are prohibited.
                if (stop.isDeparted()) {
                    lastDepartedStopNumber = stop.getStopNumber();
                } else if (stop.isArrived() && stop.getStopNumber() != mStop.getStopNumber()) {
                    continueProcessing = false;
                    ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                    if (mTrip.isProhibitOutOfOrderStops()) {
                        alertDialogBuilder.setTitle(R.string.alert_title_out_of_order_stops_prohibited);
                        alertDialogBuilder.setMessage(getString(R.string.alert_message_out_of_order_stops_prohibited, stop.getStopNumber()));
                    } else {
                        alertDialogBuilder.setTitle(R.string.alert_title_unable_to_arrive);
                        alertDialogBuilder.setMessage(getString(R.string.alert_message_unable_to_arrive, stop.getStopNumber()));
                    }
                    alertDialogBuilder.setNegativeButton(R.string.text_OK, null);
                    AlertDialog dlg = alertDialogBuilder.create();
                    dlg.show();
                    // The loop stops at the first blocking stop so only one alert is shown.
                    break;
                } else if ((stop.getStopNumber() < mStop.getStopNumber())) {
                    if (!mTrip.isProhibitOutOfOrderStops()) {
                        skippedStops.add(stop);
                    } else {
                        continueProcessing = false;
                        ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                        alertDialogBuilder.setTitle(R.string.alert_title_out_of_order_stops_prohibited);
                        alertDialogBuilder.setMessage(getString(R.string.alert_message_out_of_order_stops_prohibited, stop.getStopNumber()));
                        alertDialogBuilder.setNegativeButton(R.string.text_OK, null);
                        AlertDialog dlg = alertDialogBuilder.create();
                        dlg.show();
                        break;
                    }
                }
            }

            // Checks whether skipping would push stop numbers beyond the system maximum. With the
            // last departed stop 10 and 3 skipped stops, 10 + (3 + 1) * 2 = 18 is compared with
            // Constants.MAX_STOP_NUMBER, and arrival is refused if it is larger.
            if (continueProcessing && skippedStops.size() > 0 && (lastDepartedStopNumber + (skippedStops.size() + 1) * 2) > Constants.MAX_STOP_NUMBER) {
                continueProcessing = false;

                ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                alertDialogBuilder.setTitle("Unable to Skip Stop");
                alertDialogBuilder.setMessage("Max system-supported stop number is " + Constants.MAX_STOP_NUMBER + ". Not enough room left to skip stops.");
                alertDialogBuilder.setNegativeButton("OK", null);
                AlertDialog dlg = alertDialogBuilder.create();
                dlg.show();
            }

            if (continueProcessing) {
                // With skipped stops the arrival is deferred to the Skip button; "Go back" leaves
                // everything unchanged.
                if (skippedStops.size() > 0) {
                    //Has a Skipped Stop, gather the list of skipped stops do arrival for current stop
                    ArrayList<CharSequence> list = new ArrayList<>();
                    for (Stop skippedStop : skippedStops) {
                        // Each row reads "number - name" so the driver can see which stops will
                        // move.
                        list.add(skippedStop.getStopNumber() + " - " + skippedStop.getName());
                    }

                    ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                    alertDialogBuilder.setTitle("Uncompleted stops found");
                    alertDialogBuilder.setItems(list.toArray(new CharSequence[0]), null);
                    alertDialogBuilder.setPositiveButton("Skip", (dialog, which) -> {
                        // Holds the trip's monitor while stops are moved, renumbered and the
                        // arrival is recorded, so other code locking the same Trip object never
                        // sees a half-reordered list.
                        synchronized (mTrip) {
                            // queue replication while skipping stops
                            if (ReplicationController.Instance.isReplicating()) {
                                ReplicationController.Instance.setQueuedReplicate(true);
                            }

                            try {
                                for (Stop skippedStop : skippedStops) {
                                    boolean saveStopSkippedEvents = false;
                                    // Skip exceptions are recorded only when the exception trigger
                                    // setting is "A" or "O"; each skipped stop adds one to the
                                    // unsent list.
                                    if (Constants.DRIVER_EXCEPTION_EVENT_TRIGGER.equals("A") || Constants.DRIVER_EXCEPTION_EVENT_TRIGGER.equals("O")) {

                                        saveStopSkippedEvents = true;
                                    }
                                    if (saveStopSkippedEvents) {
                                        // Add skip stop exception
                                        ExceptionController.Instance.getUnsentSkipStopExceptions().add(
                                                new SkipStopException(SessionController.Instance.getEmployee(), mTrip, skippedStop, false));
                                    }

                                    // skipped stops go to the end
                                    stops.remove(skippedStop);
                                    // Each skipped stop is removed and appended in skip order;
                                    // stops 1, 2, 3 with arrival at 3 become 3, 1, 2 before
                                    // fixStopNumbers runs.
                                    stops.add(skippedStop);
                                }
                            } catch (IndexOutOfBoundsException e) {
                                StopActivity.this.runOnUiThread(() -> Toast.makeText(StopActivity.this, "Problem skipping stop -- Try again.", Toast.LENGTH_LONG).show());
                                return;
                            }
                            mTrip.fixStopNumbers();
                            //Arrive stop and do background tasks
                            mStop.setArrived(true);
                            SessionController.Instance.setActiveStop(mStop);

                            // resync stopNumber
                            mStopNumber = mStop.getStopNumber();
                            completeArrive();
                            setButtonNames();
                        }

                    });
                    alertDialogBuilder.setNegativeButton("Go back", null);
                    AlertDialog listDlg = alertDialogBuilder.create();
                    listDlg.show();
                } else //No Skipped Stop, perform regular arrive action
                {
                    mStop.setArrived(true);
                    SessionController.Instance.setActiveStop(mStop);
                    completeArrive();
                }

                // Runs right after the skip dialog is shown, before the driver answers, which is
                // why the Skip handler calls setButtonNames itself after arriving.
                refresh();
            }
        } else if (actionString.compareTo("Dock") == 0) {

            // Docking is saved to the trip before any prompt, so it persists whichever answer is
            // chosen.
            mStop.setDocked(true);
            TripController.SINGLETON.updateTrip(mTrip);

            // Offers duty status "4" only when HOS is on and the driver is not already in it; both
            // answers continue to nextScreen, and the dialog cannot be cancelled, so one of them
            // always runs.
            if (Constants.HOS_ENABLED && HosSession.INSTANCE != null && !HosSession.INSTANCE.getDriverDutyStatus().equals("4")) {
                createAlert("Change status to " + ELDEvent.dutyStatusToString("4") + "?", "")
                        .setPositiveButton("Yes", (dialog, which) -> {

                    HosSession.INSTANCE.setDriverDutyStatus("4");

                    nextScreen();
                })
                        .setNeutralButton("No", (dialog, which) -> {
                            nextScreen();
                        })
                        .setCancelable(false)
                        .show();
            } else {
                nextScreen();
            }
        } else if (actionString.compareTo("Depart") == 0) {
            // Tasks are ticked in the list built by refresh; any open task blocks departure.
            boolean allTasksComplete = true;
            for (Task task : mStop.getTasks()) {
                if (!task.isComplete()) {
                    allTasksComplete = false;
                    break;
                }
            }
            if (allTasksComplete) {
                // The earliest departure is the arrival time plus the minimum duration. Arrival at
                // 10:00 with a 15-minute minimum gives 10:15, so departing at 10:10 shows the
                // alert with 10:15. An arrival time that cannot be parsed gives "now", created
                // just before timeToDepart, so departure is allowed.
                Date arrivedClock = Utilities.getDateObj(mStop.getArrivedDate(), mStop.getArrivedTime(), Constants.TIME_ZONE);
                Date minDepartureTime = (arrivedClock != null) ? (new Date(arrivedClock.getTime() + mStop.getMinimumDurationMillis())) : new Date();

                Date timeToDepart = new Date();
                //Temp prompt on depart
                boolean showTemperaturePrompt = mStop.isAskSecondTemperature() ? (mStop.getTemperature2() != 0.0) : (mStop.getTemperature() != 0.0 || mTrip.minTempIntervalExceeded());

                if (!(mStop.getMinimumDuration() > 0 && timeToDepart.before(minDepartureTime))) //minimum duration has been met
                {
                    // A first temperature asked "after out qty" is collected here at departure
                    // instead of at arrival.
                    if (mStop.isAskTemperature() && mStop.isAskFirstTempAfterOutQty() && showTemperaturePrompt) {
                        showTemperaturePrompt(mStop.getFirstTemperaturePrompt(), 1, (dialog, which) ->
                        {
                            // Gas stops collect fuel data after the temperature and before the
                            // stop is marked departed.
                            if (mStop.isMiscStop() && SessionController.Instance.miscStopIsGasStop(mTrip, mStop)) {
                                // this is a gas stop
                                showGasStopPrompt((dialog12, which12) -> {
                                    mStop.setDeparted(true);
                                    SessionController.Instance.setActiveStop(null);
                                    mTrip.updateStop(mStop);
                                    TripController.SINGLETON.updateTrip(mTrip);
                                    finish();
                                });
                            } else {
                                mStop.setDeparted(true);
                                SessionController.Instance.setActiveStop(null);
                                mTrip.updateStop(mStop);
                                TripController.SINGLETON.updateTrip(mTrip);
                                finish();
                            }
                        });
                    } else if (mStop.isMiscStop() && SessionController.Instance.miscStopIsGasStop(mTrip, mStop)) {
                        // this is a gas stop
                        showGasStopPrompt((dialog, which) -> {
                            mStop.setDeparted(true);
                            SessionController.Instance.setActiveStop(null);
                            mTrip.updateStop(mStop);
                            TripController.SINGLETON.updateTrip(mTrip);
                            finish();
                        });
                    } else {
                        // Every departure path runs the same sequence: mark departed, clear the
                        // session's active stop, write the stop into the trip, save the trip, then
                        // close the screen.
                        mStop.setDeparted(true);
                        SessionController.Instance.setActiveStop(null);
                        mTrip.updateStop(mStop);
                        TripController.SINGLETON.updateTrip(mTrip);
                        finish();
                    }
                } else {
                    // The deadline is shown in the device time zone, while the arrival time was
                    // read using Constants.TIME_ZONE.
                    SimpleDateFormat sdf = Utilities.getSimpleDateFormatter("MM/dd/yyyy hh:mm:ss a z", TimeZone.getDefault().getID());

                    createErrorAlert(getString(R.string.alert_title_stop_minimum_duration_not_met), getString(R.string.alert_msg_stop_minimum_duration_not_met, mStop.getMinimumDuration(), sdf.format(minDepartureTime))).show();
                }
            } else {
                StopActivity.this.runOnUiThread(() -> Toast.makeText(StopActivity.this, "All tasks must be completed before departing", Toast.LENGTH_LONG).show());
            }

        } else {
            Log.e("Driver App", "Hit unknown do state");
        }

        // Runs even when a dialog is still pending or finish was called, so the labels reflect
        // only the state already set synchronously.
        setButtonNames();
    }

    private void completeArrive() {
        // Arrival entry point: asks both temperatures whatever values are stored and offers the
        // duty-status change.
        completeArrive(true, true, true);
    }

    /**
     * Each temperature dialog's OK calls back into this method with its flag cleared, giving the
     * order first temperature, second temperature, then duty status. After the first OK the call
     * is (p, false, true); after the second it is (p, false, false), and a prompt repeats only
     * while its stored value is still 0.0.
     */
    private void completeArrive(final boolean promptForDutyStatus, final boolean alwaysAskFirstTemperature,
                                final boolean alwaysAskSecondTemperature) {
        if (mStop.isAskTemperature()) {
            // The first prompt needs a temperature already on record or the trip's minimum
            // interval exceeded; a stored 0.0 counts as no reading.
            boolean showFirstTemperaturePrompt = mStop.getTemperature() != 0.0 || mTrip.minTempIntervalExceeded();
            boolean showSecondTemperaturePrompt = mStop.isAskFirstTempAfterOutQty() ? (mStop.getTemperature2() != 0.0 || mTrip.minTempIntervalExceeded()) :
                    mStop.getTemperature() != 0.0;

            // When the first temperature is deferred until after out qty it is skipped here and
            // asked at departure instead.
            if ((!mStop.isAskFirstTempAfterOutQty())
                    && ((alwaysAskFirstTemperature)
                    || (mStop.getTemperature() == 0.0))
                    && showFirstTemperaturePrompt) {
                showTemperaturePrompt(mStop.getFirstTemperaturePrompt(), 1, (dialog, which) -> completeArrive(promptForDutyStatus, false, true));
                return;
            } else if ((mStop.isAskSecondTemperature())
                    && ((alwaysAskSecondTemperature)
                    || (mStop.getTemperature2() == 0.0))
                    && showSecondTemperaturePrompt) {
                showTemperaturePrompt(mStop.getSecondTemperaturePrompt(), 2, (dialog, which) -> completeArrive(promptForDutyStatus, false, false));
                return;
            }
        }

        // Only down-time stops offer the duty change, and only when the current status code is "4"
        // or "3"; "No" leaves the status unchanged.
        if (mStop.isDownTime() && promptForDutyStatus) {
            if (Constants.HOS_ENABLED && HosSession.INSTANCE != null) {
                final String dutyStatus = HosSession.INSTANCE.getDriverDutyStatus();
                if (dutyStatus.equals("4") || dutyStatus.equals("3")) {
                    createAlert("Change status to " + ELDEvent.dutyStatusToString("1") + "?", "")
                            .setPositiveButton("Yes", (dialog, which) -> HosSession.INSTANCE.setDriverDutyStatus("1", "2"))
                            .setNeutralButton("No", null)
                            .setCancelable(false)
                            .show();
                }

            }
        }
    }

    /**
     * Builds a numeric prompt; OK stores the value in the chosen slot, tells the trip a
     * temperature was recorded, hides the keyboard, then runs the continuation.
     */
    private void showTemperaturePrompt(String titleMsg, final int temperatureId, final DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder tempDlg = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
        tempDlg.setTitle(titleMsg);
        final EditText input = new EditText(new ContextThemeWrapper(this, android.R.style.Theme_Holo));
        input.setInputType(Stop.tempInputType);
        input.setFilters(new InputFilter[]{Stop.tempInputFilter});
        tempDlg.setPositiveButton(R.string.text_OK, (dialog, which) -> {
            // Text that fails to parse is stored as 0.0 and reported to Crashlytics.
            double tempValue = 0.0;
            try {
                tempValue = Double.parseDouble(input.getText().toString());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(nfe);
            }
            switch (temperatureId) {
                case TEMPERATURE_ID_2:
                    mStop.setTemperature2(tempValue);
                    mTrip.tempRecordedAtStop();
                    break;
                default:
                    mStop.setTemperature(tempValue);
                    mTrip.tempRecordedAtStop();
                    break;
            }

            hideKeyboard(input);

            if (onClickListener != null) {
                onClickListener.onClick(dialog, which);
            }
        });
        tempDlg.setView(input);
        // Not cancelable, so the continuation runs only through OK and the arrival or departure
        // chain cannot be abandoned halfway.
        tempDlg.setCancelable(false);
        AlertDialog dialog = tempDlg.create();
        dialog.show();
        // getButton returns the button only after show, so this must come after the dialog is
        // displayed.
        final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // An existing reading is pre-filled through "0.##", so 36.5 shows as "36.5" and 36.0 as
        // "36", with OK enabled; a 0.0 value leaves the field empty and OK disabled. This runs
        // before the watcher is attached, so the pre-fill is not re-validated.
        switch (temperatureId) {
            case TEMPERATURE_ID_2:
                if (mStop.getTemperature2() != 0.0) {
                    DecimalFormat format = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
                    input.setText(format.format(mStop.getTemperature2()));
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
                break;
            case TEMPERATURE_ID_1:
                if (mStop.getTemperature() != 0.0) {
                    DecimalFormat format = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
                    input.setText(format.format(mStop.getTemperature()));
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
                break;
        }


        // Re-validates on every edit: "-" or "." fail to parse and disable OK, and an empty field
        // disables it too.
        input.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // enable OK only for a valid number
                if (s.length() > 0) {
                    String str = input.getText().toString();
                    try {
                        Double.parseDouble(str);
                        okButton.setEnabled(true);
                    } catch (NumberFormatException nfe) {
                        if (okButton.isEnabled()) {
                            okButton.setEnabled(false);
                        }
                        nfe.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(nfe);
                    }
                } else if (okButton.isEnabled()) {
                    okButton.setEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Display prompt and collect gas data from user
     */
    private void showGasStopPrompt(final DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder gasDlg = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
        gasDlg.setTitle("Enter gas stop information");
        // Inflating with the builder's context gives the gas fields the dialog theme.
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(gasDlg.getContext());
        final RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.gas_stop, null);
        gasDlg.setView(view);
        final EditText gallons = (EditText) view.findViewById(R.id.gallons);
        final EditText price = (EditText) view.findViewById(R.id.price);
        final EditText ticket = (EditText) view.findViewById(R.id.ticket);

        // The values are stored on the stop before the continuation, which marks the stop departed
        // and saves the trip.
        gasDlg.setPositiveButton(R.string.text_OK, (dialog, which) -> {
            dialog.dismiss();
            mStop.setGallons(Double.parseDouble(gallons.getText().toString()));
            mStop.setFuelPrice(Double.parseDouble(price.getText().toString()));
            mStop.setFuelTicket(ticket.getText().toString());

            if (onClickListener != null) {
                onClickListener.onClick(dialog, which);
            }
        });
        AlertDialog gasAlert = gasDlg.create();
        gasAlert.show();

        // Like the temperature prompt, the button exists only after show.
        final Button okButton = gasAlert.getButton(DialogInterface.BUTTON_POSITIVE);
        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // OK is enabled only when gallons, price and ticket are all non-empty.
                boolean enabled = !gallons.getText().toString().isEmpty() && !price.getText().toString().isEmpty() && !ticket.getText().toString().isEmpty();
                okButton.setEnabled(enabled);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        gallons.addTextChangedListener(textWatcher);
        price.addTextChangedListener(textWatcher);
        ticket.addTextChangedListener(textWatcher);
        // Starts disabled; the pre-fill below runs after the watchers are attached, so stored
        // values re-enable OK only when all three fields end up filled.
        okButton.setEnabled(false);

        // A zero is treated as not entered; stored values use "%f" with a period separator, so
        // 12.5 gallons shows as "12.500000".
        if (mStop.getGallons() != 0) {
            String galVal = String.format(Locale.US, "%f", mStop.getGallons());
            gallons.setText(galVal);
        }
        if (mStop.getFuelPrice() != 0) {
            String priceVal = String.format(Locale.US, "%f", mStop.getFuelPrice());
            price.setText(priceVal);
        }
        if (!Utilities.isNullOrEmpty(mStop.getFuelTicket())) {
            ticket.setText(mStop.getFuelTicket());
        }
    }

    /**
     * Apply stop status changes based reset button
     *
     * @param actionString String to determine reset action
     */
    private void performUndoAction(String actionString) {
        // Undoing arrival clears the session's active stop and refreshes, which also disables the
        // task checkboxes because they are enabled only after arrival.
        if (actionString.compareTo("Undo Arrive") == 0) {
            mStop.setArrived(false);
            SessionController.Instance.setActiveStop(null);
            refresh();
        } else if (actionString.compareTo("Undo Dock") == 0) {
            mStop.setDocked(false);
        } else if (actionString.compareTo("Undo Depart") == 0) {
            // Undoing departure makes this stop the session's active stop again.
            mStop.setDeparted(false);
            SessionController.Instance.setActiveStop(mStop);
        } else {
            Log.e("Driver App", "Hit unknown undo state");
        }

        // Labels are recomputed after every undo, so the next press sees the new state.
        setButtonNames();
    }


    /**
     * Move to next activity
     */
    private void nextScreen() {
        // No transactions, as on misc stops, keeps the driver here; one transaction opens it
        // directly, and more than one opens the stop's transaction list.
        if (mStop.getTransactions() == null || mStop.getTransactions().size() == 0) {
            // misc activity -- loop back
            refresh();
        } else //if there is one transaction
            if (mStop.getTransactions().size() == 1) {
                Transaction transaction = mStop.getTransactions().get(0);
                this.gotoTransaction(transaction.getReferenceNumber(), transaction.getCompany(), transaction.getTypeCode());
                mDetailButtonClicked = false;
            } else {
                this.gotoStopTransactions();
            }
    }

    /**
     * Move to transaction screen
     *
     * @param mTransactionNumber      Transaction number
     * @param mTransactionCompany     Set current transaction company code
     * @param mTransactionTypeCode    Set current transaction type code
     */
    private void gotoTransaction(String mTransactionNumber, String mTransactionCompany, String mTransactionTypeCode) {
        //StopActivity -> TransactionActivity
        Intent intent = new Intent(StopActivity.this, TransactionActivity.class);
        Bundle bundle = new Bundle();
        // The keys match what onCreate reads, plus the transaction identity and the active-trip
        // and details flags.
        bundle.putString("tripNumber", mTripNumber);
        bundle.putString("tripCompany", mTripCompany);
        bundle.putInt("stopNumber", mStopNumber);
        bundle.putString("transactionNumber", mTransactionNumber);
        bundle.putString("transactionCompany", mTransactionCompany);
        bundle.putString("transactionTypeCode", mTransactionTypeCode);
        bundle.putBoolean("activeTrip", mIsActiveTrip);
        bundle.putBoolean("detailButtonClicked", mDetailButtonClicked);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Move to stop transaction screen
     */
    private void gotoStopTransactions() {
        //StopActivity -> StopTransactionsActivity
        Intent intent = new Intent(StopActivity.this, StopTransactionsActivity.class);
        Bundle bundle = new Bundle();
        // Same trip and stop keys as gotoTransaction, without transaction details.
        bundle.putString("tripNumber", mTripNumber);
        bundle.putString("tripCompany", mTripCompany);
        bundle.putInt("stopNumber", mStopNumber);
        bundle.putBoolean("activeTrip", mIsActiveTrip);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Update stops list and refresh application
     */
    @Override
    public void refresh() {
        refreshActionBar();
        // Cleared first so a trip that is no longer found is detected by the null check below.
        mTrip = null;

        if (TripController.SINGLETON.getTrips() != null) //trips exist
        {
            Trip trip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);

            if (trip != null) //trip exists
            {
                mTrip = trip;
            }
        }

        if (mTrip == null) //trip does not exist, no longer assigned
        {
            if (mTripChangedAlert == null) {
                // A vanished active trip is also cleared from the session, so the rest of the app
                // stops treating it as active.
                if (mIsActiveTrip) //current trip is active trip
                {
                    SessionController.Instance.setActiveTrip(null);//set active trip to null
                }

                //Alert driver current trip is no longer assigned/valid
                mTripChangedAlert = new AlertDialog.Builder(this)
                        .setTitle("Trip Assignment Changed")
                        .setMessage("This trip has been removed from your assigned trips or is no longer valid.")
                        .setNegativeButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                            //go back to main activity
                            Intent mainIntent = new Intent(StopActivity.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK discards every screen of the old trip and
                            // starts fresh at MainActivity.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainIntent);
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false).create();
                mTripChangedAlert.show();
            }

            return;
        } else {
            stops = mTrip.getStops();
        }

        // Snapshot of the current stop's identity, taken before mStop is replaced with the freshly
        // loaded object.
        String mStopName = "";
        String mStopCode = null;
        boolean mStopMisc = false;
        int mStopNum = -1;

        if (mStop != null) {
            mStopName = mStop.getName();
            mStopCode = mStop.getCode();
            mStopMisc = mStop.isMiscStop();
            mStopNum = mStop.getStopNumber();
        }

        mStop = null;

        if (stops != null) {
            // The stop is found by number, then accepted only if its name matches, or for misc
            // stops if its code matches. A renamed misc stop with the same code is still accepted,
            // while a different stop now holding this number is rejected.
            Stop stop = mTrip.findStop(mStopNum);

            if (stop != null && (((stop.getName() != null) && (stop.getName().equalsIgnoreCase(mStopName)))
                    || (mStopMisc && (stop.getCode() != null) && (stop.getCode().equalsIgnoreCase(mStopCode))))) //stop exists, are the stop names the same?
            {
                mStop = stop;//set mStop
            }
        }

        if (mStop == null) //stop does not exist within this trip
        {
            if (mTripChangedAlert == null) {
                //Alert driver change to trip
                mTripChangedAlert = new AlertDialog.Builder(this)
                        .setTitle("Stops Changed")
                        .setMessage("The stops for this trip have changed and this stop may no longer be valid. Press OK to return to the stop list.")
                        .setNegativeButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                            //go back to trip activity
                            finish();
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false).create();
                mTripChangedAlert.show();
            }
            return;
        } else {
            // setText fires the note watcher set up in onCreate, which writes the same non-blank
            // note back onto the new stop.
            if (Constants.ENABLE_STOP_LEVEL_NOTES) {
                mNoteContainer.setVisibility(View.VISIBLE);
                mNoteField.setText(mStop.getNote());
            } else {
                mNoteContainer.setVisibility(View.GONE);
            }
        }
        setButtonNames();

        //update tasks list
        ArrayList<HashMap<String, String>> tasksData = new ArrayList<>();
        // Tasks come from the freshly loaded stop, so the checkboxes edit those Task objects.
        final ArrayList<Task> tasks = mStop.getTasks();
        if (!tasks.isEmpty()) {
            for (Task task : tasks) {
                HashMap<String, String> item = new HashMap<>();
                item.put("Comment", task.getComment());
                tasksData.add(item);
            }
            SimpleAdapter adapter = new SimpleAdapter(this, tasksData,
                    R.layout.task_row,
                    new String[]{"Comment"},
                    new int[]{R.id.taskComment}) {

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);

                    CheckBox check = (CheckBox) view.findViewById(R.id.taskCheck);

                    // Tasks can be ticked only after arrival; Depart checks these flags.
                    check.setEnabled(mStop.isArrived());

                    check.setOnCheckedChangeListener(null);
                    check.setChecked(tasks.get(position).isComplete());

                    // The row's position is kept in the tag, which the listener reads to find the
                    // task to update.
                    check.setTag(position);
                    check.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        int pos = (int) buttonView.getTag();
                        Task task = tasks.get(pos);
                        task.setCompleted(isChecked);
                    });
                    return view;
                }
            };
            mTasksView.setAdapter(adapter);
        } else //stop does not have tasks
        {
            // A stop without tasks hides the header, border and list together.
            mTasksViewHeader.setVisibility(View.GONE);
            mTasksBorder.setVisibility(View.GONE);
            mTasksView.setVisibility(View.GONE);
        }

    }
}
