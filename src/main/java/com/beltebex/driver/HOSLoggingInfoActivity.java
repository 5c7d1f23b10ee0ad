package com.beltebex.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.hosobject.DailyEventSummary;
import com.beltebex.driver.hosobject.Trailer;
import com.beltebex.driver.hosobject.Truck;

import java.util.ArrayList;
import java.util.List;

import static com.beltebex.driver.utility.Utilities.isNullOrEmpty;

/**
 * The activity used for manually editing the logging info.
 */
public class HOSLoggingInfoActivity extends HOSBaseActivity implements AdapterView.OnItemSelectedListener {

    public static final String KEY_LOGGING_INFO = "loggingInfo";
    public static final String KEY_RECORD_DATE = "recordDate";

    public static final int REQUEST_TRUCK_SEARCH = 1;
    public static final int REQUEST_TRAILER1_SEARCH = 2;
    public static final int REQUEST_TRAILER2_SEARCH = 3;
    public static final int REQUEST_TRAILER3_SEARCH = 4;
    public static final int REQUEST_SELECT_BLUELINK = 5;

    private Spinner dataSelectSpinner;
    private LinearLayout dataSelectContainer;

    private View vinFieldContainer;
    private TextInputEditText vinField;
    private TextInputLayout truckFieldContainer;
    private TextInputEditText truckField;
    private TextInputEditText shippingDocField;
    private TextInputEditText trailerField1;
    private TextInputEditText trailerField2;
    private TextInputEditText trailerField3;
    private ImageButton truckSearchButton;
    private ImageButton trailerSearchButton1;
    private ImageButton trailerSearchButton2;
    private ImageButton trailerSearchButton3;

    private Button changeDeviceButton;

    private RelativeLayout blueLinkInfoContainer;
    private TextView blueLinkStateView;
    private TextView blueLinkIdView;
    private TextView blueLinkNameView;

    boolean firstLogin;

    AlertDialog promptChangePersonalUse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hos_logging_info);

        // Initialize the class variables.
        blueLinkInfoContainer = findViewById(R.id.blueLinkInfoContainer);
        blueLinkStateView = findViewById(R.id.blueLinkStateView);
        blueLinkIdView = findViewById(R.id.blueLinkIdView);
        blueLinkNameView = findViewById(R.id.blueLinkNameView);
        changeDeviceButton = findViewById(R.id.changeDeviceButton);
        dataSelectContainer = findViewById(R.id.dataSelectSpinnerContainer);
        dataSelectSpinner = findViewById(R.id.dataSelectSpinner);
        vinFieldContainer = findViewById(R.id.vinFieldContainer);
        vinField = findViewById(R.id.vinField);
        truckFieldContainer = findViewById(R.id.truckFieldContainer);
        truckField = findViewById(R.id.truckField);
        truckSearchButton = findViewById(R.id.truckSearchButton);
        shippingDocField = findViewById(R.id.shippingDocField);
        trailerField1 = findViewById(R.id.trailerField1);
        trailerSearchButton1 = findViewById(R.id.trailerSearchButton1);
        trailerField2 = findViewById(R.id.trailerField2);
        trailerSearchButton2 = findViewById(R.id.trailerSearchButton2);
        trailerField3 = findViewById(R.id.trailerField3);
        trailerSearchButton3 = findViewById(R.id.trailerSearchButton3);

        changeDeviceButton.setOnClickListener(this::changeDeviceButton_Click);

        truckField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Get the truck ID.
                String truckID = s.toString();

                truckFieldContainer.setError(null);
                if (HosSession.INSTANCE.getTruckList() != null) {
                    if (isNullOrEmpty(BlueLinkCommService.INSTANCE.getVin())) {
                        Truck truck = Truck.findMatching(truckID);
                        if (truck != null) {
                            truckFieldContainer.setError(getString(R.string.label_hint_logging_info_vin) + ": " + truck.getTruckVin());
                        }
                    }
                }
            }
        });

        // Set up the spinner to select from the available login data.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < HosSession.INSTANCE.getLoginDataList().size(); i++) {
            items.add(getString(R.string.text_data_select_spinner_item, HosSession.INSTANCE.getLoginDataList().get(i).getShippingId()));
        }

        items.add(getString(R.string.text_data_select_spinner_manual));

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, items.toArray(new String[items.size()]));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataSelectSpinner.setAdapter(adapter);
        dataSelectSpinner.setOnItemSelectedListener(this);

        int indexOfSelected = 0;
        if (!HosSession.INSTANCE.isLoggingInfoSet() || HosSession.INSTANCE.getBluetoothEld() == null) {
            firstLogin = true;
        } else {
            firstLogin = false;

            // Get the values that were previously set.
            HosSession.LoggingInfoHolder loggingInfo = HosSession.INSTANCE.getLoggingInfo();

            // Attempt to find the previously set logging info in the list of segments.
            indexOfSelected = HosSession.INSTANCE.getLoginDataList().indexOf(loggingInfo);

            // Select the manual entry (last item) if the previous logging info is not found.
            if (indexOfSelected == -1) {
                indexOfSelected = items.size()-1;
            }
        }

        dataSelectSpinner.setSelection(indexOfSelected);
    }

    /**
     * Updates the BlueLink and VIN display.
     */
    @Override
    protected void refresh() {
        // Update the BlueLink UI indicator.
        if (HosSession.INSTANCE.getBluetoothEld() != null) {
            blueLinkInfoContainer.setVisibility(View.VISIBLE);

            BlueLinkCommService blueLinkCommService = BlueLinkCommService.INSTANCE;

            // Initialize values.
            int color = Color.RED;
            String deviceId = "";
            String deviceName = getString(R.string.label_text_not_set);
            String connectionStatus = getString(R.string.text_DISCONNECTED);
            String vin = "";

            // Update the values if the service is available.
            if (BlueLinkCommService.INSTANCE.getDevice() != null) {
                deviceId = blueLinkCommService.getDevice().getAddress();
                deviceName = blueLinkCommService.getDeviceName();
                vin = blueLinkCommService.getVin();

                if (blueLinkCommService.isConnected()) {
                    color = Color.GREEN;
                    connectionStatus = getString(R.string.text_CONNECTED);
                }
            }

            // Display the values.
            blueLinkNameView.setText(deviceName);
            blueLinkIdView.setText(getString(R.string.label_text_device_id, deviceId));
            blueLinkStateView.setTextColor(color);
            blueLinkStateView.setText(connectionStatus);

            vinField.setText(vin);
        } else {
            blueLinkInfoContainer.setVisibility(View.GONE);
        }

        // Show the VIN element as read-only if there is one.
        if (!isNullOrEmpty(vinField.getText().toString())) {
            vinField.setInputType(InputType.TYPE_NULL);
            vinField.setFocusable(false);
            vinFieldContainer.setVisibility(View.VISIBLE);
        } else {
            vinFieldContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the menu items for use in the action bar.
     *
     * @return true so that the menu is displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_logging_info, menu);
        return true;
    }

    /**
     * Defines system action bar item behavior.
     *
     * @return true if the save item was clicked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // Save the logging info.
            saveButton_Click();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard(view);

        if (position < HosSession.INSTANCE.getLoginDataList().size()) {
            truckField.setText("");
            shippingDocField.setText("");
            trailerField1.setText("");
            trailerField2.setText("");
            trailerField3.setText("");

            HosSession.LoggingInfoHolder loggingInfoHolder = HosSession.INSTANCE.getLoginDataList().get(position);
            displayData(loggingInfoHolder);

            setEditingEnabled(false);
        } else {
            if(HosSession.INSTANCE.isLoggingInfoSet()) {
                displayData(HosSession.INSTANCE.getLoggingInfo());
            }
            else{
                HosSession.LoggingInfoHolder newHolder = new HosSession.LoggingInfoHolder();
                if (HosSession.INSTANCE.getTruckList() != null) {
                    if (!isNullOrEmpty(BlueLinkCommService.INSTANCE.getVin())) {
                        Truck truck = Truck.findMatching(BlueLinkCommService.INSTANCE.getVin());
                        if (truck != null) {
                            newHolder.setTruckId(truck.getTruckId());
                        }
                    }
                }
                displayData(newHolder);
            }

            setEditingEnabled(true);
        }

        refresh();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    /**
     * Enables (or disables) editing for the truck, shipping document and trailer fields.
     *
     * @param enabled true to enable editing, false to disable it.
     */
    private void setEditingEnabled(boolean enabled) {
        EditText[] fields = {truckField, shippingDocField, trailerField1, trailerField2, trailerField3};

        // Enable/disable each input field.
        for (EditText field : fields) {
            field.setInputType(enabled ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
            field.setFocusable(enabled);
            field.setFocusableInTouchMode(enabled);
        }

        View[] searchButtons = {truckSearchButton, trailerSearchButton1, trailerSearchButton2, trailerSearchButton3};

        // Show/hide search buttons.
        int visibility = enabled ? View.VISIBLE : View.GONE;

        int numButtons = searchButtons.length;
        for (int i = 0; i < numButtons; i++) {
            searchButtons[i].setVisibility(visibility);
        }

        if (enabled) {
            updateSearchButtonDisplay();
        }
    }

    /**
     * Displays the data of a logging info holder.
     *
     * @param loginInfo the information to display from the logging data.
     */
    private void displayData(HosSession.LoggingInfoHolder loginInfo) {
        // Update VIN field if the holder has a VIN.
        if(!isNullOrEmpty(loginInfo.getTruckVin())) {
            vinField.setText(loginInfo.getTruckVin());
        }

        if(!isNullOrEmpty(loginInfo.getTruckId())) {
            truckField.setText(loginInfo.getTruckId());
        }

        if(!isNullOrEmpty(loginInfo.getShippingId())) {
            shippingDocField.setText(loginInfo.getShippingId());
        }

        String[] trailerIds = loginInfo.getTrailerId().split(" ");

        if(!isNullOrEmpty(trailerIds[0])) {
            trailerField1.setText(trailerIds[0]);
        }

        if(trailerIds.length>1) {
            if(!isNullOrEmpty(trailerIds[1])) {
                trailerField2.setText(trailerIds[1]);
            }
        }

        if(trailerIds.length>2) {
            if(!isNullOrEmpty(trailerIds[2])) {
                trailerField3.setText(trailerIds[2]);
            }
        }
    }

    /**
     * Hides the search buttons whose truck or trailer list is unavailable.
     */
    private void updateSearchButtonDisplay() {
        // Hide the search buttons if there is no data to search.
        if (HosSession.INSTANCE.getTruckList() == null || HosSession.INSTANCE.getTruckList().size() == 0) {
            truckSearchButton.setVisibility(View.GONE);
        }

        if (HosSession.INSTANCE.getTrailerList() == null || HosSession.INSTANCE.getTrailerList().size() == 0) {
            trailerSearchButton1.setVisibility(View.GONE);
            trailerSearchButton2.setVisibility(View.GONE);
            trailerSearchButton3.setVisibility(View.GONE);
        }
    }

    /**
     * Detects a back button push and alerts the user if changes where made.
     *
     * @param keyCode the virtual code of the key that was pressed.
     * @param event the key event associated with the key press.
     *
     * @return true if the back key was pushed, otherwise the superclass result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Notify the user about unsaved changes if the back key is pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Allow the user to continue if any required data has been provided.
            if (HosSession.INSTANCE.isInitialized()) {
                // Get field values for comparison.
                String truckID = truckField.getText().toString();
                String shippingDocNum = shippingDocField.getText().toString();
                String trailerID = getTrailerValue();

                // Check the field values for changes.
                boolean match = true;
                match = match && truckID.equals(HosSession.INSTANCE.getTruck().getTruckId());
                match = match && shippingDocNum.equals(HosSession.INSTANCE.getShippingID());
                match = match && trailerID.equals(HosSession.INSTANCE.getTrailerIDs());

                // Send the user back to the parent activity if there are no changes.
                if (match) {
                    finish();
                }
                // Notify the user and provide a dialog to either save or discard the changes if their are any.
                else {
                    createAlert(R.string.alert_title_logging_info_save_changes, R.string.alert_msg_logging_info_save_changes)
                            .setPositiveButton(R.string.alert_btn_pos_logging_info_save_changes_save, (dialog, which) -> {
                                // Save the changes.
                                saveButton_Click();
                            })
                            .setNeutralButton(R.string.alert_btn_neu_logging_info_save_changes_cancel, null)
                            .setNegativeButton(R.string.alert_btn_neg_logging_info_save_changes_discard, (dialog, which) -> {
                                // Discard the changes.
                                finish();
                            })
                            .show();
                }
            }
            // Alert the user if required data is missing.
            else {
                createErrorAlert(R.string.error_title_logging_info_required, R.string.error_msg_logging_info_required).show();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Defines the broadcast receiver that allows the activity to react to specific events.
     *
     * @return the newly created broadcast receiver.
     */
    @Override
    protected BroadcastReceiver createHOSBroadcastReceiver() {
        // Create and initialize the intent filter.
        hosIntentFilter = new IntentFilter("ACTION_BLUELINK_SERVICES_DISCOVERED");
        hosIntentFilter.addAction("ACTION_VEHICLE_STATE_CHANGED");

        // Create the broadcast receiver and implement its "onReceive" method.
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                switch (action) {
                    case "ACTION_VEHICLE_STATE_CHANGED":
                    case "ACTION_BLUELINK_SERVICES_DISCOVERED":
                        // Update the UI.
                        refreshActivity();
                        break;
                }
            }
        };
    }

    /**
     * Called when the Change Device button is clicked.
     *
     * @param view the reference to the button.
     */
    public void changeDeviceButton_Click(View view) {
        goToActivity(HOSBluetoothScanActivity.class);
    }

    /**
     * Called when a search button is clicked.
     *
     * @param view the reference to the button that was clicked.
     */
    public void searchButton_Click(View view) {
        int viewID = view.getId();

        Intent intent = createActivityIntent(HOSSearchActivity.class);

        switch (viewID) {
            case R.id.truckSearchButton:
                HOSSearchActivity.adapter = new TruckRecycleAdapter(HosSession.INSTANCE.getTruckList());
                String truckIDSearchValue = truckField.getText().toString();
                if(!isNullOrEmpty(truckIDSearchValue)){
                    intent.putExtra("search", truckIDSearchValue);
                }
                startActivityForResult(intent, REQUEST_TRUCK_SEARCH);
                break;
            case R.id.trailerSearchButton1:
                HOSSearchActivity.adapter = new TrailerRecycleAdapter(HosSession.INSTANCE.getTrailerList());
                String trailer1SearchValue = trailerField1.getText().toString();
                if(!isNullOrEmpty(trailer1SearchValue)){
                    intent.putExtra("search", trailer1SearchValue);
                }
                startActivityForResult(intent, REQUEST_TRAILER1_SEARCH);
                break;
            case R.id.trailerSearchButton2:
                HOSSearchActivity.adapter = new TrailerRecycleAdapter(HosSession.INSTANCE.getTrailerList());
                String trailer2SearchValue = trailerField2.getText().toString();
                if(!isNullOrEmpty(trailer2SearchValue)){
                    intent.putExtra("search", trailer2SearchValue);
                }
                startActivityForResult(intent, REQUEST_TRAILER2_SEARCH);
                break;
            case R.id.trailerSearchButton3:
                HOSSearchActivity.adapter = new TrailerRecycleAdapter(HosSession.INSTANCE.getTrailerList());
                String trailer3SearchValue = trailerField3.getText().toString();
                if(!isNullOrEmpty(trailer3SearchValue)){
                    intent.putExtra("search", trailer3SearchValue);
                }
                startActivityForResult(intent, REQUEST_TRAILER3_SEARCH);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TRUCK_SEARCH ||
                requestCode == REQUEST_TRAILER1_SEARCH ||
                requestCode == REQUEST_TRAILER2_SEARCH ||
                requestCode == REQUEST_TRAILER3_SEARCH) {
            int selectedItemIndex = data.getIntExtra("index", -1);

            // Only attempt to get items if the user selected a list item.
            if (resultCode == RESULT_OK && selectedItemIndex >= 0) {
                switch (requestCode) {
                    case REQUEST_TRUCK_SEARCH: {
                        Truck matchedTruck = HosSession.INSTANCE.getTruckList().get(selectedItemIndex);
                        truckField.setText(applyFilter(matchedTruck.getTruckId()));
                        break;
                    }
                    case REQUEST_TRAILER1_SEARCH: {
                        Trailer selectedTrailer = HosSession.INSTANCE.getTrailerList().get(selectedItemIndex);
                        trailerField1.setText(applyFilter(selectedTrailer.getTrailerId()));
                        break;
                    }
                    case REQUEST_TRAILER2_SEARCH: {
                        // Get the selected trailer data.
                        Trailer selectedTrailer = HosSession.INSTANCE.getTrailerList().get(selectedItemIndex);
                        String trailer2Value = selectedTrailer.getTrailerId();

                        // Get the current trailer values.
                        String trailer1Value = trailerField1.getText().toString();
                        String trailer3Value = trailerField3.getText().toString();

                        // Prevent the user from selecting an already selected trailer.
                        if (trailer1Value.equals(trailer2Value) || trailer3Value.equals(trailer2Value)) {
                            showToast_Long(getString(R.string.toast_trailer_already_selected, trailer2Value));
                        } else {
                            trailerField2.setText(applyFilter(trailer2Value));
                        }

                        break;
                    }
                    case REQUEST_TRAILER3_SEARCH: {
                        Trailer selectedTrailer = HosSession.INSTANCE.getTrailerList().get(selectedItemIndex);
                        trailerField3.setText(applyFilter(selectedTrailer.getTrailerId()));
                        break;
                    }
                }
            } else {
                log_w("SEARCH FAILED: Invalid matching item index");
            }
        }
        else if (requestCode == REQUEST_SELECT_BLUELINK) {
            if (resultCode == RESULT_OK) {
                log_d("BlueLink has been set. Continuing login...");
                doHosLogin();
            } else {
                showErrorAlert(R.string.error_msg_no_bluelink_set);
            }
        }
    }

    /**
     * Takes a value that is intended to be a Truck or Trailer ID, and applies a filter to it to
     * remove invalid characters.
     *
     * @param value the input value.
     * @return the filtered value.
     */
    private String applyFilter(String value) {
        return value.replaceAll("[^" + getString(R.string.filter_logging_info) + "]", "");
    }

    /**
     * Saves the values of all current input fields and notifies the user if a required field is missing.
     */
    public void saveButton_Click() {
        // Get current field string values.
        String truckVin = vinField.getText().toString();
        String truckID = truckField.getText().toString();
        String shippingDocNum = shippingDocField.getText().toString();
        String trailerID = getTrailerValue();

        // Get the missing field (if applicable).
        String missingField = "";
        if (isNullOrEmpty(truckID)) {
            missingField += getString(R.string.label_hint_logging_info_truck_id);
        } else if (isNullOrEmpty(shippingDocNum)) {
            missingField += getString(R.string.label_hint_logging_info_shipping_doc_number);
        }

        // Alert the user if a required field was left blank.
        if (!isNullOrEmpty(missingField)) {
            showErrorAlert(getString(R.string.error_msg_logging_info_missing_value_base, missingField));
        }
        // Update values and advance the user to the next activity if all required fields are filled in.
        else {

            if (isNullOrEmpty(truckVin)) {
                // Get the VIN from the selected truck.
                Truck truck = Truck.findMatching(truckID);

                if (truck != null && !isNullOrEmpty(truck.getTruckVin())) {
                    truckVin = "-" + truck.getTruckVin();
                }
            }

            Truck truck = new Truck();
            truck.setTruckId(truckID);
            truck.setTruckVin(truckVin);

            // Save the info to the session for use in login event.
            HosSession.INSTANCE.setLoggingInfo(truck, shippingDocNum, trailerID);

            // Select a BlueLink first if none has been set.
            if (HosSession.INSTANCE.getBluetoothEld() == null) {
                log_d("Logging info saved with no BlueLink set. Starting HOSBluetoothScanActivity to get BlueLink.");
                Intent intent = createActivityIntent(HOSBluetoothScanActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_BLUELINK);
            } else if (firstLogin) {
                // Do the log in
                doHosLogin();
            } else {
                finish();
            }
        }
    }

    private void doHosLogin() {
        showProgDialog();
        // Log in the user.
        HosSession.INSTANCE.getDriverRecord().addLoginEvent(null);

        runInBackground(new Runnable() {
            @Override
            public void run() {
                Intent intentUnidentifiedEvents = null;

                // Check for unidentified driving events.
                for (DailyEventSummary summary : HosSession.INSTANCE.getRecordsForDriver("")) {
                    if (summary.getEvents().size() > 0) {
                        intentUnidentifiedEvents = createActivityIntent(HOSDailyActivity.class);
                        intentUnidentifiedEvents.putExtra(KEY_RECORD_DATE, summary.getRecordDate());
                        intentUnidentifiedEvents.putExtra("driverUsername", "");
                        break;
                    }
                }

                if (intentUnidentifiedEvents != null) {
                    // Only check for diagnostics if there are unidentified events.
                    HosSession.INSTANCE.checkForUnidentifiedDiagnostics();
                }

                // Check if any records are uncertified.
                Intent intentCertify = null;

                List<DailyEventSummary> myRecords = HosSession.INSTANCE.getDriverDutyCycleSummaries();

                // Get rid of today's record.
                myRecords.remove(myRecords.size() - 1);

                for (DailyEventSummary summary : myRecords) {
                    if (!summary.isCertified()) {
                        intentCertify = createActivityIntent(HOSDailyActivity.class);
                        intentCertify.putExtra(KEY_RECORD_DATE, summary.getRecordDate());
                        intentCertify.putExtra("driverUsername", summary.getDriverUsername());
                        break;
                    }
                }

                hideProgDialog();

                final Intent certify = intentCertify;
                final Intent unidentified = intentUnidentifiedEvents;
                runOnUiThread(() -> completeLogin(true, certify, unidentified));
            }
        });
        runInBackground(new Runnable() {
            @Override
            public void run() {
                HosSession.INSTANCE.checkForTimingMalfunction();
            }
        });
    }

    /**
     * Determines whether or not to continue using personal use status, and advances to uncertified or unidentified
     * records if applicable.
     *
     * @param checkUserPersonalUseStatus if true, asks the user whether to keep the personal use status.
     * @param intentCertify optional intent for the daily activity if a previous record needs to be certified
     * @param intentUnidentifiedEvents optional intent for the daily activity if there are unidentified events
     */
    private void completeLogin(final boolean checkUserPersonalUseStatus, final Intent intentCertify, final Intent intentUnidentifiedEvents) {
        String specialStatus = HosSession.INSTANCE.getDriverSpecialStatus();

        // Clear this special status on login.
        if (specialStatus.equals("2")) {
            HosSession.INSTANCE.setSpecialStatus(HosSession.INSTANCE.getDriver(), "0", "1");
        }
        // Ask whether to keep the personal use status.
        else if (checkUserPersonalUseStatus && specialStatus.equals("1")) {
            // Allow user to cancel the personal use status
            promptChangePersonalUse = createAlert("Continue Personal Use?", "Your last duty status was set to Personal Use, do you want to clear this or continue using this status?")
                    .setPositiveButton("Keep Status", (dialog, which) -> {
                        completeLogin(false, intentCertify, intentUnidentifiedEvents);
                    })
                    .setNegativeButton("Clear Special Status", (dialog, which) -> {
                        HosSession.INSTANCE.setSpecialStatus(HosSession.INSTANCE.getDriver(), "0", "2");
                        completeLogin(false, intentCertify, intentUnidentifiedEvents);
                    })
                    .setCancelable(false)
                    .show();

            return;
        }

        // Allow user to certify the previous duty cycle first
        if (intentCertify != null) {
            createAlert(R.string.alert_title_records_missing_certification, R.string.alert_msg_records_missing_certification)
                    .setPositiveButton(R.string.alert_btn_pos_records_missing_certification, (dialog, which) -> {
                        // Go to the daily activity
                        startActivity(intentCertify);
                        finish();
                    })
                    .setNegativeButton(R.string.alert_btn_neg_records_missing_certification, (dialog, which) -> {
                        // Do not certify, and continue
                        completeLogin(checkUserPersonalUseStatus, null, intentUnidentifiedEvents);
                    })
                    .setCancelable(false)
                    .show();
        } else if (intentUnidentifiedEvents != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createAlert(R.string.alert_title_unidentified_records_found, R.string.alert_msg_unidentified_records_found)
                            .setPositiveButton(R.string.alert_btn_pos_unidentified_records_found, (dialog, which) -> {
                                // Go to the daily activity
                                startActivity(intentUnidentifiedEvents);
                                finish();
                            })
                            .setNegativeButton(R.string.alert_btn_neg_unidentified_records_found, (dialog, which) -> {
                                // Skip the unidentified events
                                finish();
                            })
                            .setCancelable(false)
                            .show();
                }
            });
        } else {
            // Exit the activity
            finish();
        }
    }

    /**
     * Stops the login procedure flow above if the personal use prompt is showing when the vehicle state changes to 2.
     *
     * @param newState the detected new vehicle state
     * @param oldState the previous vehicle state
     */
    @Override
    protected void onVehicleStateChange(int newState, int oldState) {
        if (newState == 2) {
            if (promptChangePersonalUse != null && promptChangePersonalUse.isShowing()) {
                // Clear the special status and update the duty status
                HosSession.INSTANCE.setSpecialStatus(HosSession.INSTANCE.getDriver(), "0", "1");
                HosSession.INSTANCE.setDriverDutyStatus("3");

                promptChangePersonalUse.dismiss();
                finish();
                return;
            }
        }

        super.onVehicleStateChange(newState, oldState);
    }

    /**
     * Gets the display string for trailer IDs.
     * @return all three trailer ID values combined and separated by space characters
     */
    private String getTrailerValue() {
        String trailer1Val = trailerField1.getText().toString();
        String trailer2Val = trailerField2.getText().toString();
        String trailer3Val = trailerField3.getText().toString();
        String trailerIDs = trailer1Val;

        if (!isNullOrEmpty(trailer2Val)) {
            trailerIDs += " " + trailer2Val;
        }

        if (!isNullOrEmpty(trailer3Val)) {
            trailerIDs += " " + trailer3Val;
        }

        return trailerIDs;
    }

    /**
     * A view holder for a list item.
     */
    private static class ViewHolder extends BaseActivity.BaseViewHolder {
        TextView idView;
        TextView vinView;
        TextView descrView;

        /**
         * Create a new instance of the list item view holder.
         *
         * @param itemView the view to use when displaying the item (or an associated component of the view).
         */
        ViewHolder(View itemView, HOSSearchActivity.BaseRecycleFilterAdapter adapter) {
            super(itemView, adapter);

            idView = itemView.findViewById(R.id.idView);
            vinView = itemView.findViewById(R.id.vinView);
            descrView = itemView.findViewById(R.id.descrView);
        }
    }

    /**
     * Defines an adapter for a list of truck data items.
     */
    private class TruckRecycleAdapter extends HOSSearchActivity.BaseRecycleFilterAdapter<Truck, ViewHolder> {

        /**
         * Creates a new adapter for managing a list of truck data items.
         *
         * @param items the reference to the list of items to manage.
         */
        public TruckRecycleAdapter(List<Truck> items) {
            super(items, R.layout.row_truck_trailer);
        }

        @Override
        protected ViewHolder initViewHolder(View view) {
            return new ViewHolder(view, this);
        }

        /**
         * Binds the placeholder elements to their data.
         *
         * @param holder the view holder for which the placeholder(s) must be bound.
         * @param position the current index of the list being bound.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final Truck truck = getItem(position);

            holder.idView.setText(truck.getTruckId());
            holder.vinView.setText(getString(R.string.label_text_vin, truck.getTruckVin()));
            holder.descrView.setText(truck.getDescription());
        }

        /**
         * Applies the current filter text to the single truck item and adds it to displayedItems if it is valid.
         *
         * @param item Truck to validate
         */
        @Override
        public void applyFilter(Truck item) {
            String id = item.getTruckId().toUpperCase();
            String vin = item.getTruckVin().toUpperCase();
            String descr = item.getDescription().toUpperCase();

            if (id.contains(filter) || vin.contains(filter) || descr.contains(filter)) {
                displayedItems.add(item);
            }
        }
    }

    /**
     * Defines an adapter for a list of trailer data items.
     */
    private class TrailerRecycleAdapter extends HOSSearchActivity.BaseRecycleFilterAdapter<Trailer, ViewHolder> {

        /**
         * Creates a new adapter for managing a list of trailer data items.
         *
         * @param items the reference to the list of items to manage.
         */
        public TrailerRecycleAdapter(List<Trailer> items) {
            super(items, R.layout.row_truck_trailer);
        }

        @Override
        protected ViewHolder initViewHolder(View view) {
            return new ViewHolder(view, this);
        }

        /**
         * Binds the placeholder elements to their data.
         *
         * @param holder the view holder for which the placeholder(s) must be bound.
         * @param position the current index of the list being bound.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final Trailer trailer = getItem(position);

            holder.idView.setText(trailer.getTrailerId());
            String vin = trailer.getTrailerVin();

            if (!isNullOrEmpty(vin)) {
                vin = getString(R.string.label_text_vin, trailer.getTrailerVin());
            }

            holder.vinView.setText(vin);
            holder.descrView.setText(trailer.getDescription());
        }

        /**
         * Applies the current filter text to the single trailer item and adds it to displayedItems if it is valid.
         *
         * @param item Trailers to validate
         */
        @Override
        public void applyFilter(Trailer item) {
            String id = item.getTrailerId().toUpperCase();
            String vin = item.getTrailerVin().toUpperCase();
            String trailerDes = item.getDescription().toUpperCase();

            if (id.contains(filter) || vin.contains(filter) || trailerDes.contains(filter)) {
                displayedItems.add(item);
            }
        }
    }
}
