/*
 * Shows the header block of one driver's daily hours-of-service record: carrier, driver and
 * co-driver, vehicle, ELD, indicators, and the location, odometer and engine-hour readings.
 * onCreate needs the recordDate and driverUsername extras. It loads the daily summary in an
 * AsyncTask, fills plain String fields in doInBackground, and applies them in updateUI from
 * onPostExecute. For the current record day the readings come live from the location controller
 * and BlueLinkCommService, and the location text is later refined by an asynchronous geolocation
 * request. For past days, setFieldsFromEventData takes them from the record's events. The worker
 * and the UI share these String fields, and every view update reads from them.
 */
package com.beltebex.driver;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.WebServices.BaseWebService;
import com.beltebex.driver.WebServices.LiveConnectResponse;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.hosobject.DailyEventSummary;
import com.beltebex.driver.hosobject.Driver;
import com.beltebex.driver.hosobject.ELDEvent;
import com.beltebex.driver.utility.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class HOSHeaderInfoActivity extends HOSBaseActivity {

    static final String DATE_FORMAT = "MM/dd/yyyy";
    /**
     * These are the 12-hour and 24-hour time patterns; TIME_FORMAT picks one based on the device
     * setting.
     */
    static final String TIME_FORMAT_12 = "hh:mm a";
    static final String TIME_FORMAT_24 = "HH:mm";

    /**
     * Chosen inside the background task from the device's 24-hour preference.
     */
    String TIME_FORMAT;
    DailyEventSummary displayedRecord;
    String displayedTimeZone;
    String displayedRecordDate;
    String displayedStartTime;
    /**
     * The indicator fields hold display text from getIndicatorText, not booleans.
     */
    String dataDiagnosticIndicator;
    String malfunctionIndicator;
    String unidentifiedIndicator;

    String engineHours;
    /**
     * Each error string is shown as the error line of its TextInputLayout, and null hides that
     * line. Values such as "Last Value" or "No data" mark where a reading came from.
     */
    String engineHoursError;
    String odometer;
    String odometerError;
    String outputDate;
    String location;
    String locationError;

    String trailerId;
    String eldId;
    String vin;
    String truckId;
    String shippingId;

    Driver driver;
    Driver coDriver;

    EditText recordDateView;
    EditText dotNumView;
    EditText licenseNumView;
    EditText licenseStateView;
    EditText eldIdView;
    EditText trailerIdView;
    EditText timeZoneView;
    EditText driverNameView;
    EditText driverLoginNameView;
    EditText coDriverNameView;
    EditText coDriverUsernameView;
    EditText eldProviderView;
    EditText shippingIdView;
    EditText dataDiagnosticIndicatorView;
    EditText malfunctionIndicatorView;
    EditText carrierView;
    TextInputLayout odometerContainer;
    EditText odometerView;
    EditText vinView;
    EditText exemptStatusView;
    TextInputLayout engineHoursContainer;
    EditText engineHoursView;
    TextInputLayout locationContainer;
    EditText locationView;
    EditText outputDateView;
    EditText unidentifiedRecordsIndicatorView;
    EditText startTimeView;
    EditText truckIdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_header_info);
        recordDateView = (EditText) findViewById(R.id.recordDateView);
        dotNumView = (EditText) findViewById(R.id.dotNumView);
        licenseNumView = (EditText) findViewById(R.id.licenseNumView);
        licenseStateView = (EditText) findViewById(R.id.licenseStateView);
        eldIdView = (EditText) findViewById(R.id.eldIdView);
        trailerIdView = (EditText) findViewById(R.id.trailerIdView);
        timeZoneView = (EditText) findViewById(R.id.timeZoneView);
        driverNameView = (EditText) findViewById(R.id.driverNameView);
        driverLoginNameView = (EditText) findViewById(R.id.driverLoginNameView);
        coDriverNameView = (EditText) findViewById(R.id.coDriverNameView);
        coDriverUsernameView = (EditText) findViewById(R.id.coDriverUsernameView);
        eldProviderView = (EditText) findViewById(R.id.eldProviderView);
        shippingIdView = (EditText) findViewById(R.id.shippingIdView);
        dataDiagnosticIndicatorView = (EditText) findViewById(R.id.dataDiagnosticIndicatorView);
        malfunctionIndicatorView = (EditText) findViewById(R.id.malfunctionIndicatorView);
        carrierView = (EditText) findViewById(R.id.carrierView);
        odometerView = (EditText) findViewById(R.id.odometerView);
        odometerContainer = (TextInputLayout) findViewById(R.id.odometerContainer);
        vinView = (EditText) findViewById(R.id.vinView);
        exemptStatusView = (EditText) findViewById(R.id.exemptStatusView);
        engineHoursView = (EditText) findViewById(R.id.engineHoursView);
        engineHoursContainer = (TextInputLayout) findViewById(R.id.engineHoursContainer);
        locationView = (EditText) findViewById(R.id.locationView);
        locationContainer = (TextInputLayout) findViewById(R.id.locationContainer);
        outputDateView = (EditText) findViewById(R.id.outputDateView);
        unidentifiedRecordsIndicatorView = (EditText) findViewById(R.id.unidentifiedRecordsIndicatorView);
        startTimeView = (EditText) findViewById(R.id.startTimeView);
        truckIdView = (EditText) findViewById(R.id.truckIdView);

        final Intent intent = getIntent();
        // Both extras are required. If either is missing, the screen shows a toast and closes
        // without loading anything.
        if (intent.hasExtra("recordDate") && intent.hasExtra("driverUsername")) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    String recDate = intent.getStringExtra("recordDate");
                    String driverUsername = intent.getStringExtra("driverUsername");
                    // The summary is looked up by record date and driver username. Its driver is
                    // used right afterwards, so the lookup must return a record.
                    displayedRecord = HosSession.INSTANCE.getDailySummary(recDate, driverUsername);
                    driver = displayedRecord.getDriver();
                    coDriver = displayedRecord.getCoDriver();
                    vin = displayedRecord.getVin();
                    truckId = displayedRecord.getTruckId();
                    shippingId = displayedRecord.getShippingId();
                    trailerId = displayedRecord.getTrailerId();
                    eldId = displayedRecord.getEldId();
                    SimpleDateFormat sdfDate = Utilities.getSimpleDateFormatter(DATE_FORMAT, driver.getTimeZone());
                    // The check runs on the worker thread against this activity, and the chosen
                    // pattern follows the device's 12- or 24-hour preference.
                    TIME_FORMAT = DateFormat.is24HourFormat(HOSHeaderInfoActivity.this) ? TIME_FORMAT_24 : TIME_FORMAT_12;
                    SimpleDateFormat sdfTime = Utilities.getSimpleDateFormatter(TIME_FORMAT, driver.getTimeZone());
                    Date recordDate = displayedRecord.getRecordStartDate();
                    displayedRecordDate = sdfDate.format(recordDate);
                    // The record start date gives both the shown date and the start time, each
                    // formatted in the driver's zone.
                    displayedStartTime = sdfTime.format(recordDate);
                    outputDate = sdfDate.format(new Date());
                    TimeZone tz = TimeZone.getTimeZone(driver.getTimeZone());
                    // The short zone name follows daylight status at the record start. For
                    // example, America/Chicago shows CDT for a July record and CST for a January
                    // one.
                    boolean isDST = tz.inDaylightTime(recordDate);
                    displayedTimeZone = tz.getDisplayName(isDST, TimeZone.SHORT);
                    dataDiagnosticIndicator = getIndicatorText(displayedRecord.isDiagnosticActive());
                    malfunctionIndicator = getIndicatorText(displayedRecord.isMalfunctionActive());
                    // An empty username fetches the unassigned record for the same date. The
                    // indicator is active only if that record exists and has at least one event.
                    DailyEventSummary unassignedRecord = HosSession.INSTANCE.getDailySummary(recDate, "");
                    unidentifiedIndicator = getIndicatorText(unassignedRecord != null && unassignedRecord.getEvents().size() > 0);
                    String recordDateString = DailyEventSummary.calcRecordDate(new Date(), HOSHeaderInfoActivity.this.driver);
                    // Live readings are used only when the requested date equals the record date
                    // computed for the current moment for this driver. Any other date uses stored
                    // event data.
                    if (recordDateString.equals(recDate)) {
                        Location loc = LocationController.INSTANCE.getLastReportedLocation();
                        if (loc != null) {
                            // Raw coordinates are shown first, for example "41.5, -87.6", together
                            // with a loading note, until the geolocation reply replaces them.
                            location = loc.getLatitude() + ", " + loc.getLongitude();
                            locationError = "Loading location description...";
                            calculateGeoLocation(Double.toString(loc.getLatitude()), Double.toString(loc.getLongitude()), new BaseWebService.BasicResponseHandler() {
                                @Override
                                public void onPass(final LiveConnectResponse data) {
                                    // Success
                                    JSONObject object = data.getResponseData();
                                    // The reply may arrive before or after updateUI runs. Both
                                    // paths read the same fields, so the view ends up showing the
                                    // latest value either way.
                                    location = object.optString("geoLocation");
                                    locationError = "Current location";
                                    // updateLocationViewAsync posts to the UI thread, so this
                                    // works whichever thread delivers the reply.
                                    updateLocationViewAsync();
                                }

                                @Override
                                public void onFail(LiveConnectResponse data) {
                                    // Fail
                                    locationError = "GeoLocate failed";
                                    updateLocationViewAsync();
                                }
                            });
                        } else {
                            // Location unavailable
                            location = "UNKNOWN";
                            locationError = "No GPS Signal";
                        }
                        // This is the current day
                        odometer = Long.toString(BlueLinkCommService.INSTANCE.getOdometerMileage());
                        odometerError = null;
                        engineHours = Double.toString(BlueLinkCommService.INSTANCE.getEngineHours());
                        engineHoursError = null;
                    } else {
                        // Set values to last day events for location, engine hours, and
                        // odometer reading
                        setFieldsFromEventData();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // This runs on the UI thread after the worker has filled every field, which is
                    // why all view writes happen here.
                    updateUI();
                }
            }.execute();
        } else {
            showToast_Long("No record data");
            finish();
        }
    }

    private void updateUI() {
        recordDateView.setText(displayedRecordDate);
        dotNumView.setText(HosSession.INSTANCE.getCarrierDOT());
        licenseNumView.setText(driver.getLicenseNumber());
        licenseStateView.setText(driver.getLicenseState());
        eldIdView.setText(eldId);
        trailerIdView.setText(trailerId);
        timeZoneView.setText(displayedTimeZone);
        // If the full name is empty, the view shows UNIDENTIFIED. If only the last name is
        // missing, it shows the first name. Otherwise it uses the last-name-first string resource.
        if (Utilities.isNullOrEmpty(driver.getFullName())) {
            driverNameView.setText("UNIDENTIFIED");
        } else if (Utilities.isNullOrEmpty(driver.getLastName())) {
            driverNameView.setText(driver.getFirstName());
        } else {
            driverNameView.setText(getString(R.string.text_last_name_first_name_display, driver.getLastName(), driver.getFirstName()));
        }
        driverLoginNameView.setText(driver.getLoginName());
        // A co-driver counts only when present with a non-empty username; otherwise both co-driver
        // fields show N/A.
        if (coDriver != null && !Utilities.isNullOrEmpty(coDriver.getUserName())) {
            coDriverNameView.setText(getString(R.string.text_last_name_first_name_display, coDriver.getLastName(), coDriver.getFirstName()));
            coDriverUsernameView.setText(coDriver.getUserName());
        } else {
            coDriverNameView.setText("N/A");
            coDriverUsernameView.setText("N/A");
        }
        eldProviderView.setText(R.string.text_eld_mfg);
        shippingIdView.setText(shippingId);
        dataDiagnosticIndicatorView.setText(dataDiagnosticIndicator);
        malfunctionIndicatorView.setText(malfunctionIndicator);
        carrierView.setText(HosSession.INSTANCE.getCarrierName());
        updateOdometerView();
        truckIdView.setText(truckId);
        // A null or empty VIN is shown as N/A.
        if (!Utilities.isNullOrEmpty(vin)) {
            vinView.setText(vin);
        } else {
            vinView.setText("N/A");
        }
        exemptStatusView.setText(getIndicatorText(driver.isExempt()));
        updateEngineHoursView();
        updateLocationView();
        outputDateView.setText(outputDate);
        unidentifiedRecordsIndicatorView.setText(unidentifiedIndicator);
        startTimeView.setText(displayedStartTime);
    }

    /**
     * Posts updateLocationView to the UI thread so the geolocation callbacks can call it from any
     * thread.
     */
    private void updateLocationViewAsync() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLocationView();
            }
        });
    }

    private void updateLocationView() {
        locationView.setText(location);
        locationContainer.setError(locationError);
    }

    private void updateOdometerView() {
        // The suffix is added whatever the value is, so a past day without data shows "UNKNOWN
        // miles".
        odometerView.setText(odometer + " miles");
        odometerContainer.setError(odometerError);
    }

    private void updateEngineHoursView() {
        engineHoursView.setText(engineHours);
        engineHoursContainer.setError(engineHoursError);
    }

    private String getIndicatorText(boolean isActive) {
        return getString(isActive ? R.string.text_indicator_active : R.string.text_indicator_inactive);
    }

    /**
     * Every reading starts as UNKNOWN with a "No data" note and is then overwritten from events
     * where possible.
     */
    private void setFieldsFromEventData() {
        engineHours = "UNKNOWN";
        odometer = "UNKNOWN";
        location = "UNKNOWN";
        engineHoursError = "No data";
        odometerError = "No data";
        locationError = "No data";
        // Location comes from the latest event: its geoLocation text if present, tagged "Last
        // Value", otherwise its coordinates, in which case the note stays "No data".
        ELDEvent evt = displayedRecord.getLatestEvent();
        if (evt != null) {
            if (!Utilities.isNullOrEmpty(evt.getGeoLocation())) {
                location = evt.getGeoLocation();
                locationError = "Last Value";
            } else {
                location = evt.getLatitude() + ", " + evt.getLongitude();
            }
        }
        evt = null;
        // Scans from newest to oldest for the first event with status 1 whose type is not "1", "2"
        // or "3". That one event supplies both the odometer and the engine hours.
        for (int i = displayedRecord.getEvents().size() - 1; i >= 0; i--) {
            ELDEvent e = displayedRecord.getEvents().get(i);
            if (e.getStatus() == 1 &&
                    !e.getType().equals("1") && !e.getType().equals("2") && !e.getType().equals("3")) {
                evt = e;
                break;
            }
        }
        if (evt != null) {
            // Only positive readings replace UNKNOWN, and each is checked separately. For example,
            // an event with 1200 miles and 0 hours gives an odometer of 1200 (Last Value) while
            // engine hours stay UNKNOWN.
            if (evt.getMiles() > 0) {
                odometer = Long.toString(evt.getMiles());
                odometerError = "Last Value";
            }
            if (evt.getHours() > 0) {
                engineHours = Double.toString(evt.getHours());
                engineHoursError = "Last Value";
            }
        }
    }

    /**
     * Builds a calculateGeoLocation request with latitude and longitude as strings and sends it
     * with the given handler.
     */
    private void calculateGeoLocation(String lat, String lon, BaseWebService.ResponseHandler handler) {
        try {
            JSONObject jsonObject = BaseWebService.createHOSJsonObject("calculateGeoLocation");
            jsonObject.put("latitude", lat);
            jsonObject.put("longitude", lon);
            BaseWebService.sendRequest(jsonObject, handler);
        } catch (JSONException ex) {
            ex.printStackTrace();
            handler.onNetworkFail();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
