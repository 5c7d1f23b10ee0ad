/*
 * Lets a driver email an hours-of-service data export for a chosen date range. onCreate loads the
 * driver from the session, fills the name views and sets the two range buttons from the current
 * record date, then starts a background record sync. Each date button opens a DatePickerDialog
 * whose result comes back through onDateSet, and datePickerSource tells it which button to update.
 * The button texts themselves hold the selected range. Send checks the email field, then
 * sendExportRequest parses both button texts back into dates, adds live odometer and engine-hour
 * readings, and posts the request, closing the screen on success.
 */
package com.beltebex.driver;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.WebServices.BaseWebService;
import com.beltebex.driver.WebServices.LiveConnectResponse;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.hosobject.DailyEventSummary;
import com.beltebex.driver.hosobject.Driver;
import com.beltebex.driver.utility.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class HOSEmailReportActivity extends HOSBaseActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Current record date for the driver, computed once in onCreate. It is also the latest date
     * the end picker allows.
     */
    Date currentRecordDate;
    private final int DATE_PICKER_SOURCE_START = 0;
    private final int DATE_PICKER_SOURCE_END = 1;
    /**
     * Records which button opened the date dialog and is set just before the dialog is shown. It
     * is needed because this activity is the single OnDateSetListener for both pickers.
     */
    int datePickerSource;
    /**
     * Uses MM/dd/yyyy in the driver's time zone, both to write and to parse the button texts, so
     * those two uses must keep the same pattern.
     */
    SimpleDateFormat dateDisplayFormat;

    TextView driverNameView;
    TextView driverLoginNameView;
    TextInputLayout emailFieldContainer;
    TextInputEditText emailField;
    Button startDateButton;
    Button endDateButton;
    Button sendButton;

    Driver driver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_email_report);

        driverNameView = (TextView) findViewById(R.id.driverNameView);
        driverLoginNameView = (TextView) findViewById(R.id.driverLoginNameView);
        emailFieldContainer = (TextInputLayout) findViewById(R.id.emailFieldContainer);
        emailField = (TextInputEditText) findViewById(R.id.emailField);
        startDateButton = (Button) findViewById(R.id.startDateButton);
        endDateButton = (Button) findViewById(R.id.endDateButton);
        sendButton = (Button) findViewById(R.id.sendButton);

        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDateButton_Click(v);
            }
        });

        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDateButton_Click(v);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendButton_Click(v);
            }
        });

        // extraDriverUsername comes from the base activity. The driver is dereferenced on the next
        // line, so the lookup must return a driver here.
        driver = HosSession.INSTANCE.getDriver(extraDriverUsername);
        driverNameView.setText(driver.getFullName());
        driverLoginNameView.setText(driver.getLoginName());

        // Formatting in the driver's zone rather than the device's keeps the displayed day matched
        // to the driver's record day.
        TimeZone tz = TimeZone.getTimeZone(driver.getTimeZone());
        dateDisplayFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        dateDisplayFormat.setTimeZone(tz);
        Date currentDate = new Date();
        String currentDateStr = DailyEventSummary.calcRecordDate(currentDate, driver);
        // The record date string is turned back into a Date at the driver's start time in the
        // driver's zone, and that Date becomes the default end of the range.
        currentRecordDate = Utilities.getDateObj(currentDateStr, driver.getStartTime(), tz);
        // The default start is getDateOffset with -8 from the current record date, so the range
        // opens before the current record date rather than on it.
        Date start = Utilities.getDateOffset(currentRecordDate, -8);
        startDateButton.setText(dateDisplayFormat.format(start));
        endDateButton.setText(dateDisplayFormat.format(currentRecordDate));

        // The sync runs off the UI thread with a null argument. Nothing here waits for it, so a
        // send can start before it finishes.
        runInBackground(new Runnable() {
            @Override
            public void run() {
                HosSession.INSTANCE.syncELDRecords(null);
            }
        });
    }

    public void startDateButton_Click(View view) {
        datePickerSource = DATE_PICKER_SOURCE_START;
        Calendar calendar = Calendar.getInstance(dateDisplayFormat.getTimeZone());
        // The dialog opens on the start date currently shown, read back from the button text.
        calendar.setTime(getDisplayedDate(startDateButton));
        DatePickerDialog dialog = new DatePickerDialog(this, this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Capping the start at the shown end date keeps start no later than end.
        dialog.getDatePicker().setMaxDate(getDisplayedDate(endDateButton).getTime());
        dialog.show();
    }

    public void endDateButton_Click(View view) {
        datePickerSource = DATE_PICKER_SOURCE_END;
        Calendar calendar = Calendar.getInstance(dateDisplayFormat.getTimeZone());
        calendar.setTime(getDisplayedDate(endDateButton));
        DatePickerDialog dialog = new DatePickerDialog(this, this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The end may not go past the current record date or before the shown start date, so the
        // range stays ordered and never reaches past today's record.
        dialog.getDatePicker().setMaxDate(currentRecordDate.getTime());
        dialog.getDatePicker().setMinDate(getDisplayedDate(startDateButton).getTime());
        dialog.show();
    }

    /**
     * Parses a button's text with dateDisplayFormat. If parsing fails, the stack trace is printed
     * and the current moment is returned instead of null.
     */
    public Date getDisplayedDate(Button dateButton) {
        String dateStr = dateButton.getText().toString();
        Date date = new Date();
        try {
            date = dateDisplayFormat.parse(dateStr);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return date;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance(dateDisplayFormat.getTimeZone());
        // Calendar and DatePicker both count months from 0, so month passes straight through. The
        // time of day left over from getInstance does not matter, because only the date is
        // formatted.
        calendar.set(year, month, dayOfMonth);
        String newDate = dateDisplayFormat.format(calendar.getTime());
        // Writing the result into the button text is what stores the selection. Any other
        // datePickerSource value changes nothing.
        switch (datePickerSource) {
            case DATE_PICKER_SOURCE_START: startDateButton.setText(newDate); break;
            case DATE_PICKER_SOURCE_END: endDateButton.setText(newDate); break;
        }
    }

    public void sendButton_Click(View view) {
        // An empty email shows an inline error and nothing is sent. setError(null) on the other
        // path clears an error left from an earlier attempt.
        if (Utilities.isNullOrEmpty(emailField.getText().toString())) {
            emailFieldContainer.setError("Email is required");
        } else {
            emailFieldContainer.setError(null);
            hideKeyboard(emailField);
            sendExportRequest();
        }
    }

    private void sendExportRequest() {
        String email = emailField.getText().toString();
        // Both dates are rebuilt from the button texts at send time and converted with getDbcDate
        // in the driver's zone.
        String startDate = Utilities.getDbcDate(getDisplayedDate(startDateButton), driver.getTimeZone());
        String endDate = Utilities.getDbcDate(getDisplayedDate(endDateButton), driver.getTimeZone());
        // Odometer and engine hours are the live values from BlueLinkCommService at the moment of
        // sending.
        long miles = BlueLinkCommService.INSTANCE.getOdometerMileage();
        double engineHours = BlueLinkCommService.INSTANCE.getEngineHours();
        JSONObject jsonObject = BaseWebService.createSubmitExportELDDataRequestJSON(
                driver.getUserName(),
                3,
                startDate,
                endDate,
                HosSession.INSTANCE.getTruck().getTruckVin(),
                "",
                "",
                HosSession.INSTANCE.getShippingID(),
                email,
                "",
                "",
                false,
                "X",
                "X",
                miles,
                engineHours,
                "");
        // The progress dialog is shown before the request goes out, and onPostResponseHandler
        // below is where it is hidden.
        showProgDialog("Sending report", "Please wait...");
        BaseWebService.sendRequest(jsonObject, new BaseWebService.BasicResponseHandler() {

            @Override
            protected void onPostResponseHandler(LiveConnectResponse response) {
                hideProgDialog();
            }

            @Override
            public void onPass(LiveConnectResponse data) {
                // The success alert cannot be cancelled, so the user must press OK, which finishes
                // the activity on the UI thread.
                createAlert(R.string.alert_title_email_report_complete,
                        R.string.alert_msg_email_report_complete)
                .setPositiveButton(R.string.text_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HOSEmailReportActivity.this.finish();
                            }
                        });
                    }
                }).setCancelable(false)
                .show();
            }

            @Override
            public void onFail(LiveConnectResponse data) {
                // A generic network message is the fallback reason. A non-empty server response
                // message replaces it, and data may be null here.
                String reason = getString(R.string.error_msg_network_fail);
                if (data != null) {
                    String respMsg = data.getResponseMessage();
                    if (!Utilities.isNullOrEmpty(respMsg)) {
                        reason = respMsg;
                    }
                }
                showErrorAlert(getString(R.string.error_msg_email_report_failed, reason));
            }
        });
    }

}
