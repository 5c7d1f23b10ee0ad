/*
 * Exports the driver's logs to law enforcement, or opens the daily view in law-enforcement mode.
 * The export runs in two phases. submitLawEnforcementExportRequest sends the session's driver,
 * vehicle, location and engine data and gets back a responseId. retrieveExportResponse then polls
 * for the result on the background handler, rescheduling itself with a growing delay while the
 * server answers NOT READY. The progress dialog stays up across both phases, and the back key
 * during polling cancels the in-flight request and any pending poll through the two shared fields.
 */
package com.beltebex.driver;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.WebServices.BaseWebService;
import com.beltebex.driver.WebServices.LiveConnectResponse;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.hosobject.Driver;
import com.beltebex.driver.utility.Utilities;

import org.json.JSONObject;

import java.util.Date;

public class HOSLawExportActivity extends HOSBaseActivity
{
    TextInputEditText routingCodeField;
    TextInputLayout routingCodeContainer;
    Button viewOnScreenButton;
    Button exportButton;

    /**
     * Export channel sent to the server: 1 when the email radio button is chosen, 2 for the web
     * one.
     */
    int exportMode;

    /**
     * Latest poll request and the runnable that sends it. Each attempt overwrites both, so the
     * back-key listener targets the current attempt, and the failure callback reads the request to
     * tell a cancel from a real error.
     */
    JsonObjectRequest retrieveResponseRequest;
    Runnable retrieveResponseRunnable;
    /**
     * Checked as numRetries > 7, so attempts 0 through 7 run, 8 in all, matching the "n of 8"
     * count in the progress message.
     */
    private final int MAX_RETRIEVE_RETRYS = 7;
    /**
     * Delay step in milliseconds; attempt n waits n times this, so 0, 5000, 10000 and so on up to
     * 35000 for attempt 7.
     */
    private final int RETRIEVE_RETRY_PERIOD = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hos_law_export);

        routingCodeField = findViewById(R.id.routingCodeField);
        routingCodeContainer = findViewById(R.id.routingCodeContainer);
        viewOnScreenButton = findViewById(R.id.viewOnScreenButton);
        exportButton = findViewById(R.id.exportButton);

        viewOnScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewOnScreenButton_Click(v);
            }
        });
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportButton_Click(v);
            }
        });

        // 2 = web export
        exportMode = 2;


        routingCodeField.requestFocus();

        // Sync ELD records in the background
        runInBackground(new Runnable() {
            @Override
            public void run() {
                HosSession.INSTANCE.syncELDRecords(null);
            }
        });
    }

    /**
     * Picks the export channel from the clicked view's id; ids other than the two radio buttons
     * leave exportMode unchanged.
     */
    public void radioButton_Click(View v)
    {
        switch(v.getId()) {
            case R.id.emailRadioButton:
                exportMode = 1;
                break;
            case R.id.webRadioButton:
                exportMode = 2;
                break;
        }

    }

    /**
     * Only opens the daily log screen with IsLawEnforcementMode set; nothing is sent to the
     * server.
     */
    public void viewOnScreenButton_Click(View v)
    {
        Intent intent = createActivityIntent(HOSDailyActivity.class);
        intent.putExtra("IsLawEnforcementMode", true);
        startActivity(intent);
    }

    public void exportButton_Click(View v)
    {
        // The keyboard is hidden and the progress dialog shown before the request starts; each
        // failure callback of the request later hides that dialog through onFail.
        hideKeyboard(routingCodeField);

        showProgDialog(R.string.prog_title_attempting_export);
        submitLawEnforcementExportRequest();
    }

    /**
     * Collects the payload from HosSession, BlueLinkCommService and LocationController, builds it
     * with createSubmitExportELDDataRequestJSON and sends it. A passing response only acknowledges
     * the submission; the export result itself is fetched by retrieveExportResponse. A missing
     * co-driver is sent as a null username.
     */
    public void submitLawEnforcementExportRequest()
    {
        String username = HosSession.INSTANCE.getDriver().getUserName();
        String vehicleVin = HosSession.INSTANCE.getTruck().getTruckVin();
        String truckId = HosSession.INSTANCE.getTruck().getTruckId();
        String trailerId = HosSession.INSTANCE.getTrailerIDs();
        String shippingDocumentNumbers = HosSession.INSTANCE.getShippingID();
        Driver coDriver = HosSession.INSTANCE.getCoDriver();
        String coDriverUsername = (coDriver != null) ? coDriver.getUserName() : null;

        // The export window starts from the current record's start date offset by -7 through
        // Utilities.getDateOffset, formatted with the driver's time zone.
        Date exportDate = Utilities.getDateOffset(HosSession.INSTANCE.getDriverRecord().getRecordStartDate(), -7);
        String recordDate = HosSession.INSTANCE.getDriverRecord().getRecordDate();
        String dbcDate = Utilities.getDbcDate(exportDate, HosSession.INSTANCE.getDriver().getTimeZone());
        double odometer = BlueLinkCommService.INSTANCE.getOdometerMileage();
        double engineHours = BlueLinkCommService.INSTANCE.getEngineHours();

        String latitude;
        String longitude;
        Location currentLoc = LocationController.INSTANCE.getLastReportedLocation();
        // Miles driven since the stored location fix was reported, used to decide whether that fix
        // is recent enough to send.
        double odometerDiff = odometer - LocationController.INSTANCE.getLastReportedMileage();

        boolean isTest = false;

        // Only report the location if it was taken within 5 miles of the current odometer
        if(currentLoc != null && LocationController.INSTANCE.getLastReportedMileage() >= 0 && odometerDiff <= 5.0)
        {
            // For example, last reported mileage 1000 and odometer 1003.5 give a difference of 3.5
            // and the fix is sent; at 1006 the difference is 6 and both fields become "X". A
            // negative difference also passes the check. Coordinates go through Utilities.round
            // with 2.
            latitude = Double.toString(Utilities.round(currentLoc.getLatitude(), 2));
            longitude = Double.toString(Utilities.round(currentLoc.getLongitude(), 2));
        }
        else
        {
            // "X" is sent for both coordinates when the fix is null, the stored mileage is
            // negative, or the odometer is more than 5 miles past it.
            latitude = "X";
            longitude = "X";
        }

        // The routing code goes out as typed, so an empty field is sent as an empty string; isTest
        // is fixed at false in this method.
        String routingKey = routingCodeField.getText().toString();

        final JSONObject exportRequest = BaseWebService.createSubmitExportELDDataRequestJSON(username, exportMode, dbcDate, recordDate, vehicleVin, truckId, trailerId, shippingDocumentNumbers, coDriverUsername, isTest, latitude, longitude, odometer, engineHours, routingKey);
        BaseWebService.sendRequest(exportRequest, new BaseWebService.ResponseHandler() {
            @Override
            public void onPassResponse(LiveConnectResponse response) {
                // The server's responseId is what ties every later poll to this submission.
                final String responseId = response.getResponseData().optString("responseId");

                // Let the server process for a moment
                DriverApp.INSTANCE.getBgHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Attempt 0 adds no delay of its own, so the first poll happens about 2000
                        // ms after the submission is accepted.
                        retrieveExportResponse(responseId, 0);
                    }
                }, 2000);
            }

            @Override
            public void onFailResponse(LiveConnectResponse response) {
                // Server rejections get an alert plus the toast from onFail; conflicts below get
                // only the toast and the log entry.
                showErrorAlert("Error attempting to send export data");
                onFail("FMCSA EXPORT FAILED: " + response.getResponseMessage());
            }

            @Override
            public void onConflictResponse(LiveConnectResponse response) {
                onFail("FMCSA EXPORT FAILED: " + response.getResponseMessage());
            }

            @Override
            public void onNetworkFail() {
                showErrorAlert("Network error when trying to export data");
                onFail("FMCSA EXPORT FAILED: Network error");
            }

            // Shared end of every failed submission: hides the progress dialog, shows a long toast
            // and logs a warning.
            private void onFail(String logMsg) {
                hideProgDialog();
                showToast_Long("Error submitting export request");
                log_w(logMsg);
            }
        });
    }

    /**
     * Schedules one poll for a submitted export on the background handler and updates the progress
     * dialog on the UI thread. A NOT READY failure calls back in with numRetries + 1, so the chain
     * ends on success, on any other failure, on a back-key cancel, or after attempt 7. In the
     * worst case the polls follow the 2000 ms start with gaps of 0, 5000, … 35000 ms, 140000 ms of
     * waiting in all, plus response times.
     */
    public void retrieveExportResponse(final String responseId, final int numRetries)
    {
        if(numRetries > MAX_RETRIEVE_RETRYS) {
            // The dialog must be hidden here because no further attempt will replace it.
            hideProgDialog();
            showErrorAlert("Timeout waiting for response for data export");
            return;
        }

        retrieveResponseRunnable = new Runnable() {
            @Override
            public void run() {
                final JSONObject retrieveRequest = BaseWebService.createRetrieveResponseExportELDDataRequestJSON(HosSession.INSTANCE.getDriver().getUserName(), responseId);
                retrieveResponseRequest = BaseWebService.sendRequest(retrieveRequest, new BaseWebService.ResponseHandler() {
                    @Override
                    public void onPassResponse(LiveConnectResponse response) {
                        hideProgDialog();
                        createAlert("Export Complete", "Logging data exported successfully to law enforcement systems!").setPositiveButton(R.string.text_OK, null).setCancelable(false).show();
                    }

                    @Override
                    public void onFailResponse(LiveConnectResponse response) {
                        // Checked first, so a cancelled request never leads to another attempt or
                        // an error alert.
                        if(retrieveResponseRequest.isCanceled()) {
                            log_d("Retrieve ELD data export response cancelled");

                        } else if(response.getResponse().contains("NOT READY")) {
                            // Only a failure whose body contains NOT READY is retried; any other
                            // failure ends polling with an alert.
                            retrieveExportResponse(responseId, numRetries+1);

                        } else {
                            showErrorAlert("Error during data export");
                            onFail("FMCSA EXPORT RETRIEVE FAILED: " + response.getResponseMessage());
                        }
                    }

                    @Override
                    public void onConflictResponse(LiveConnectResponse response) {
                        // A conflict ends polling without an alert.
                        onFail("FMCSA EXPORT RETRIEVE FAILED: " + response.getResponseMessage());
                    }

                    @Override
                    public void onNetworkFail() {
                        showErrorAlert("Network error while trying to export data");
                        onFail("FMCSA EXPORT RETRIEVE FAILED: Network error");
                    }

                    // Unlike the submission's onFail, this only hides the dialog and logs; there
                    // is no toast.
                    private void onFail(String logMsg) {
                        hideProgDialog();
                        log_w(logMsg);
                    }
                });
            }
        };
        // Attempt 0 runs at once, attempt n after n × 5000 ms, e.g. 15000 ms for attempt 3.
        DriverApp.INSTANCE.getBgHandler().postDelayed(retrieveResponseRunnable, RETRIEVE_RETRY_PERIOD * (numRetries));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the 1-based attempt out of 8, e.g. "1 of 8" on the first try, and is shown
                // again on each attempt.
                showProgDialog(getString(R.string.prog_title_checking_for_export_response),
                        getString(R.string.prog_msg_checking_for_export_response, numRetries + 1, MAX_RETRIEVE_RETRYS + 1));
                // The key listener is attached again on every attempt's dialog.
                mProgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Acting only on ACTION_UP handles one back press once instead of on both
                        // its down and up events; returning true consumes the press.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            if (retrieveResponseRequest != null) {
                                retrieveResponseRequest.cancel();
                            }
                            // Removing the pending runnable stops a poll not yet sent, while
                            // cancelling the request covers one already in flight.
                            if (retrieveResponseRunnable != null) {
                                DriverApp.INSTANCE.getBgHandler().removeCallbacks(retrieveResponseRunnable);
                            }
                            log_d("Retrieve ELD data export response cancelled");
                            hideProgDialog();
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
    }
}
