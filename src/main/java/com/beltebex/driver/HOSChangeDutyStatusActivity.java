/*
 * Screen where a driver changes their hours-of-service duty status and reviews remaining drive and
 * duty time, violations, diagnostics and malfunctions. onCreate binds the views and picks the
 * driver, which is the session's main driver unless the base class supplies a username extra.
 * refresh clears every button's tint, picks the button matching the driver's stored statuses on a
 * background thread, tints it on the UI thread and then redraws the information panels. Button
 * clicks and the short-haul checkbox write straight to HosSession, and a vehicle-state broadcast
 * or a toolbar refresh redraws the screen.
 */
package com.beltebex.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.hosobject.DailyEventSummary;
import com.beltebex.driver.hosobject.Driver;
import com.beltebex.driver.hosobject.DutyCycle;
import com.beltebex.driver.hosobject.ELDEvent;
import com.beltebex.driver.hosobject.Violation;
import com.beltebex.driver.hosobject.ViolationUtil;
import com.beltebex.driver.utility.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;

public class HOSChangeDutyStatusActivity extends HOSBaseActivity {

    Button drivingButton;
    Button onDutyButton;
    Button offDutyButton;
    Button sleeperBerthButton;
    Button yardMoveButton;
    Button personalUseButton;

    TextView remainingDrivingInShift;
    TextView remainingOnDutyInShift;
    TextView remainingOnDutyUntilBreak;
    TextView remainingDrivingInCycle;

    CheckBox shortHaulExceptionCheckBox;

    TextView driverName;
    TextView cycleRule;
    TextView violationText;
    TextView diagnosticText;
    TextView malfunctionText;
    
    /**
     * Read from a text view in onCreate before any red or indicator colour is applied, so the
     * "None" states can restore the original colour.
     */
    int defaultTextColor;

    /**
     * Every status read and write on this screen targets this driver, which may be the co-driver
     * or the unidentified profile rather than the main driver.
     */
    Driver driver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_change_duty_status);

        drivingButton = findViewById(R.id.drivingButton);
        onDutyButton = findViewById(R.id.onDutyButton);
        offDutyButton = findViewById(R.id.offDutyButton);
        sleeperBerthButton = findViewById(R.id.sleeperBerthButton);
        personalUseButton = findViewById(R.id.personalUseButton);
        yardMoveButton = findViewById(R.id.yardMoveButton);

        shortHaulExceptionCheckBox = findViewById(R.id.shortHaulExceptionCheckBox);

        remainingDrivingInCycle = findViewById(R.id.drivingRemainingInCycleTextView);
        remainingDrivingInShift = findViewById(R.id.drivingRemainingInShiftTextView);
        remainingOnDutyInShift = findViewById(R.id.onDutyRemainingInShiftTextView);
        remainingOnDutyUntilBreak = findViewById(R.id.onDutyRemainingUntilBreakTextView);

        // This must run before updateInformationDisplay recolours any text, or the captured
        // default would be a warning colour.
        defaultTextColor = remainingDrivingInCycle.getCurrentTextColor();

        driverName = findViewById(R.id.driverNameTextView);
        cycleRule = findViewById(R.id.cycleRuleTextView);
        violationText = findViewById(R.id.violationListTextView);
        ViewCompat.setBackgroundTintList(violationText, ContextCompat.getColorStateList(this, R.color.colorAccent));
        diagnosticText = findViewById(R.id.diagnosticListTextView);
        malfunctionText = findViewById(R.id.malfunctionListTextView);

        this.driver = HosSession.INSTANCE.getDriver();

        // Overrides the default driver field if it was passed in as an extra
        if(!Utilities.isNullOrEmpty(extraDriverUsername)) this.driver = HosSession.INSTANCE.getDriver(extraDriverUsername);

        // INVISIBLE keeps the button's space in the layout, while the checkbox below uses GONE and
        // gives its space up.
        personalUseButton.setVisibility(driver.isAllowPersonalUseDutyStatus() ? View.VISIBLE : View.INVISIBLE);
        yardMoveButton.setVisibility(driver.isAllowYardMoveDutyStatus() ? View.VISIBLE : View.INVISIBLE);
        shortHaulExceptionCheckBox.setVisibility(!driver.isEnableShortHaulExceptionUse() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The toolbar is hidden, so refreshHOSToolbar at the bottom redraws the information panels
        // instead.
        mHOSToolbar.setVisibility(View.GONE);
    }

    @Override
    protected BroadcastReceiver createHOSBroadcastReceiver() {
        // Assigning the filter here keeps it matching the one action that the receiver below
        // handles.
        hosIntentFilter = new IntentFilter("ACTION_VEHICLE_STATE_CHANGED");
        return new BroadcastReceiver() {
            @Override
            public void onReceive( Context context, Intent intent) {
                switch(intent.getAction()) {
                    case "ACTION_VEHICLE_STATE_CHANGED":
                        refreshActivity();
                        break;
                }
            }
        };
    }

    @Override
    protected void refresh() {
        hideProgDialog();
        // Every tint is cleared first, so after the background task at most one button stays
        // highlighted.
        resetButtons();

        // Highlight the button for the driver's current status
        new AsyncTask<Void, Void, Button>() {

            @Override
            protected Button doInBackground(Void... voids) {

                final String dutyStatus = HosSession.INSTANCE.getDutyStatus(driver);
                final String specialStatus = HosSession.INSTANCE.getSpecialStatus(driver);
                Button buttonToColor = null;

                // Special status takes priority: a special status of "1" or "2" highlights
                // personal use or yard move whatever the duty status is. Only "0" falls through to
                // the duty status. Any unmatched code returns null and leaves every button
                // untinted.
                switch(specialStatus) {
                    case "1": buttonToColor = personalUseButton; break;
                    case "2": buttonToColor = yardMoveButton; break;
                    case "0":
                        switch(dutyStatus) {
                            case "4": buttonToColor = onDutyButton; break;
                            case "3": buttonToColor = drivingButton; break;
                            case "2": buttonToColor = sleeperBerthButton; break;
                            case "1": buttonToColor = offDutyButton; break;
                        }
                        break;
                    default: break;
                }

                return buttonToColor;
            }

            @Override
            protected void onPostExecute(Button buttonToColor) {
                if(buttonToColor != null)
                    ViewCompat.setBackgroundTintList(buttonToColor, ContextCompat.getColorStateList(HOSChangeDutyStatusActivity.this, R.color.colorAccent));

                // The panels are redrawn after the highlight, on the UI thread, whether or not a
                // button matched.
                updateInformationDisplay();
            }
        }.execute();


        if(driver.isEnableShortHaulExceptionUse()) {
            final String currentDutyStatus = HosSession.INSTANCE.getDutyStatus(driver);
            // The checkbox can only be toggled while the duty status is "4" or "3", the codes the
            // on-duty and driving buttons write.
            shortHaulExceptionCheckBox.setEnabled( currentDutyStatus.equals("4") || currentDutyStatus.equals("3") );

            runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Any driver other than the session's main driver reads the co-driver record
                    // here. The box shows checked only when that record holds an event of type
                    // "0".
                    DailyEventSummary record = driver.equals(HosSession.INSTANCE.getDriver()) ? HosSession.INSTANCE.getDriverRecord() : HosSession.INSTANCE.getCoDriverRecord();
                    final ELDEvent shortHaulExemptionEvent = record.findLatestEventOfType("0");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            shortHaulExceptionCheckBox.setChecked(shortHaulExemptionEvent != null);
                        }
                    });
                }
            });

        }
    }

    /**
     * Maps the clicked button to a duty status and a special status. It rejects driving for the
     * co-driver, then writes only the values that differ from the stored ones. Example: when yard
     * move is pressed while on duty with special status "0", the duty status "4" is unchanged and
     * is not rewritten. Only the special status changes, and it waits for a comment.
     */
    public void dutyStatusButton_Click(View v) {
        String dutyStatus = "", specialStatus = "0";
        switch(v.getId()) {
            case R.id.onDutyButton: dutyStatus = "4"; break;
            case R.id.drivingButton: dutyStatus = "3"; break;
            case R.id.sleeperBerthButton: dutyStatus = "2"; break;
            case R.id.offDutyButton: dutyStatus = "1"; break;
            case R.id.personalUseButton: dutyStatus = "1"; specialStatus = "1"; break;
            case R.id.yardMoveButton: dutyStatus = "4"; specialStatus = "2"; break;
            // A click from any view not listed falls back to duty "1" and special "0", the same
            // values the off-duty button writes.
            default: dutyStatus = "1"; specialStatus = "0";
        }

        // Despite its name, this flag is true only when the co-driver asks for driving, which is
        // refused before anything is written.
        boolean hasDutyStatus = driver.equals(HosSession.INSTANCE.getCoDriver()) && dutyStatus.equals("3");
        if(hasDutyStatus) {
            showErrorAlert(R.string.error_msg_codriver_driving_status);
            return;
        }

        final String prevDutyStatus = HosSession.INSTANCE.getDutyStatus(driver);
        final String prevSpecialStatus = HosSession.INSTANCE.getSpecialStatus(driver);

        // When leaving personal use or yard move for a plain status, the special status is cleared
        // first and then the duty status is set. No comment is asked for this.
        if(specialStatus.equals("0") && !prevSpecialStatus.equals("0")) {
            HosSession.INSTANCE.setSpecialStatus(this.driver, specialStatus, "2");
            if(!dutyStatus.equals(prevDutyStatus)) HosSession.INSTANCE.setDutyStatus(this.driver, dutyStatus, "2");
        }

        else {
            // The duty status is saved at once. The special status below is saved only after a
            // comment is accepted, so closing the app mid-dialog leaves the new duty status
            // without it.
            if(!dutyStatus.equals(prevDutyStatus)) HosSession.INSTANCE.setDutyStatus(this.driver, dutyStatus, "2");
            if (!specialStatus.equals(prevSpecialStatus)) {
                View enterCommentAlertLayout = getLayoutInflater().inflate(R.layout.alert_hos_enter_comment, null);
                final TextInputLayout container = enterCommentAlertLayout.findViewById(R.id.commentFieldContainer);
                final TextInputEditText commentField = enterCommentAlertLayout.findViewById(R.id.commentField);
                // The positive button gets a null listener at build time and a real one after
                // show(). That stops the dialog from closing on an invalid comment, and getButton
                // returns the button only once the dialog is shown.
                final AlertDialog enterCommentAlert = createAlert(R.string.alert_title_comment_required, R.string.alert_msg_comment_required)
                        .setView(enterCommentAlertLayout)
                        .setCancelable(false)
                        .setPositiveButton(R.string.label_action_save, null)
                        .create();
                enterCommentAlert.show();

                Button saveBtn = enterCommentAlert.getButton(DialogInterface.BUTTON_POSITIVE);
                // A final copy is needed because specialStatus is reassigned in the switch, and
                // the anonymous listener can only capture effectively final locals.
                final String specialStatus1 = specialStatus;
                saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String comment = commentField.getText().toString();
                        // The comment must have at least 4 characters after trimming. For example,
                        // "  ok  " trims to "ok", length 2, and shows the error, while "late"
                        // passes and saves the special status.
                        if (!Utilities.isNullOrEmpty(comment) && comment.trim().length() >= 4) {
                            HosSession.INSTANCE.setSpecialStatus(driver, specialStatus1, "2", comment);
                            enterCommentAlert.dismiss();
                        } else {
                            container.setError(getString(R.string.alert_msg_error_comment_required));
                        }
                    }
                });
            }
        }
    }

    /**
     * By the time this runs the checkbox has already toggled, so isChecked reports the state the
     * user asked for. Each Cancel sets the box back to its previous state.
     */
    public void onShortHaulExceptionCheckboxClicked(View v) {
        if(shortHaulExceptionCheckBox.isChecked()) {
            createAlert(R.string.alert_title_activate_short_haul_exception, R.string.alert_msg_activate_short_haul_exception)
                .setPositiveButton(R.string.alert_btn_pos_activate_short_haul_exception, new DialogInterface.OnClickListener() {
                   @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                       try {
                           HosSession.INSTANCE.setShortHaulException(driver, HOSChangeDutyStatusActivity.this);
                       } catch(Exception e) {
                           // If activation throws, the exception's message is shown and the box is
                           // unchecked so it matches the unchanged session.
                           showErrorAlert(e.getMessage());
                           shortHaulExceptionCheckBox.setChecked(false);
                       }
                   }
                }).setNegativeButton(R.string.text_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        shortHaulExceptionCheckBox.setChecked(false);
                    }
                })
                .show();
        }

        else {
            createAlert(R.string.alert_title_deactivate_short_haul_exception, null)
                    .setPositiveButton(R.string.alert_btn_pos_deactivate_short_haul_exception, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Deactivation has no error handling, and the box stays unchecked.
                            HosSession.INSTANCE.removeShortHaulException(driver);
                        }
                    })
                    .setNegativeButton(R.string.text_Cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            shortHaulExceptionCheckBox.setChecked(true);
                        }
                    })
                    .show();
        }
    }

    /**
     * Restores the default tint on all six buttons. For the main driver only, it also enables or
     * disables every button except driving according to whether the vehicle state is 2. The
     * driving button's enabled state and the co-driver's buttons are never changed here.
     */
    private void resetButtons() {
        Button[] buttons = {drivingButton, onDutyButton, offDutyButton, sleeperBerthButton, yardMoveButton, personalUseButton};
        for(Button button : buttons) {
            ViewCompat.setBackgroundTintList(button, defaultTintList);

            // For the main driver, every button except driving is enabled depending on the vehicle state
            if(driver.equals(HosSession.INSTANCE.getDriver())) {
                if(button != drivingButton)
                    button.setEnabled(BlueLinkCommService.INSTANCE.getVehicleState() != 2);
            }
        }
    }

    /**
     * Fills the name, cycle rule, four remaining-time fields and three lists from the driver's
     * current record. Each list shows "None" in the default colour when empty and is coloured
     * otherwise. All dates use month/day with 12-hour time in the record's own time zone.
     */
    private void updateInformationDisplay() {
        DailyEventSummary usedRecord = HosSession.INSTANCE.getCurrentRecord(this.driver);

        // The unidentified profile shows fixed text rather than the record's driver name and day
        // rule.
        if(driver.equals(HosSession.INSTANCE.getUnidentifiedDriver())) {
            driverName.setText("Unidentified profile");
            cycleRule.setText("7 day rule");
        }

        else {
            driverName.setText(usedRecord.getDriver().getFirstName() + " " + usedRecord.getDriver().getLastName());
            cycleRule.setText(usedRecord.getDriver().getDayRule() + " day rule");
        }

        DutyCycle usedCycle = usedRecord.getDutyCycle();

        remainingOnDutyUntilBreak.setText( ViolationUtil.toHoursAndMinutes( usedRecord.getRemainingUntilBreakSeconds() ));
        remainingDrivingInShift.setText( ViolationUtil.toHoursAndMinutes( usedRecord.getRemainingShiftDrivingSeconds() ));
        remainingOnDutyInShift.setText( ViolationUtil.toHoursAndMinutes( usedRecord.getRemainingShiftSeconds() ));
        remainingDrivingInCycle.setText( ViolationUtil.toHoursAndMinutes( usedRecord.getRemainingCycleDrivingSeconds() ));

        SimpleDateFormat df = new SimpleDateFormat( "MM/dd h:mm a", Locale.US );
        df.setTimeZone(TimeZone.getTimeZone(usedRecord.getTimeZone()));

        String violations = null;

        try {

            // Sorting by start date then type
            ArrayList<Violation> violationList = usedCycle.getViolations(true).getAllViolations();
            // Sorts ascending by start date, and equal start dates fall back to ascending type.
            // Example: types 3 and 0 with the same start give -3 and list type 0 first.
            Collections.sort(violationList, new Comparator<Violation>() {
                @Override
                public int compare(Violation lhs, Violation rhs) {
                    return lhs.getStartDate().after(rhs.getStartDate()) ? 1 : lhs.getStartDate().before(rhs.getStartDate()) ? -1 : lhs.getType() - rhs.getType();
                }
            });

            if(!violationList.isEmpty()) {
                final StringBuilder sb = new StringBuilder(violationList.size() * 80);

                for (Violation violation : violationList) {
                    sb.append( df.format( violation.getStartDate() ));
                    sb.append( ": " );

                    switch(violation.getType()) {
                        // Type 3 reads "60 hr" when the record's cycle rule string is "7" and "70
                        // hr" otherwise. A type not listed in this switch still gets its date and
                        // ": " but no text.
                        case 3:
                            // Dynamically set the cycle violation string
                            boolean is60HourCycle = usedRecord.getDutyCycleRuleString().equals("7");
                            sb.append(is60HourCycle ? "60 hr cycle driving limit violation" : "70 hr cycle driving limit violation");
                            break;
                        case 0:
                            sb.append( "14 hr shift on duty violation");
                            break;
                        case 1:
                            sb.append( "11 hr shift driving violation");
                            break;
                        case 2:
                            sb.append( "30 min rest break violation");
                            break;
                    }

                    sb.append("\n");
                }

                violations = sb.toString();
            }
        }

        catch (ParseException pe) { pe.printStackTrace(); violations = "Unable to read violations"; }
        catch (JSONException je) { je.printStackTrace(); violations = "Unable to read violations"; }

        if(violations == null) {
            violations = "None";
            violationText.setTextColor(defaultTextColor);
        }

        else violationText.setTextColor(Color.RED);
        violationText.setText( violations );

        // These counts only size the builders below. A code counts as a diagnostic when it sorts
        // between "0" and "9" as a string, so "5" and also "10" count, while a letter code counts
        // as a malfunction. The actual split comes from each description.
        int diagnosticCount = 0, malfunctionCount = 0;
        HashMap<String, Date> activeDiagnosticsMalfunctions = usedRecord.getActiveDiagnosticsMalfunctions();
        Set<String> diagnosticCodes = activeDiagnosticsMalfunctions.keySet();
        String code;
        Iterator<String> iterator = diagnosticCodes.iterator();
        while(iterator.hasNext()) {
            code = iterator.next();
            if (code.compareTo("0") >= 0 && code.compareTo("9") <= 0)
                diagnosticCount++;
            else
                malfunctionCount++;
        }

        String diagnostics, malfunctions, description;
        StringBuilder diagnosticsBuilder = new StringBuilder(diagnosticCount * 80);
        StringBuilder malfunctionsBuilder = new StringBuilder(malfunctionCount * 80);
        boolean isMalfunction = false;
        Date date;

        iterator = activeDiagnosticsMalfunctions.keySet().iterator();
        while(iterator.hasNext()) {
            code = iterator.next();
            description = ELDEvent.malfunctionDiagnosticCodeToString( code );
            // Which list a code lands in depends only on whether its description text ends with
            // "Malfunction", not on the code ranges counted above.
            isMalfunction = description.endsWith("Malfunction");

            date = activeDiagnosticsMalfunctions.get(code);
            (isMalfunction ? malfunctionsBuilder : diagnosticsBuilder)
                    .append( df.format(date) )
                    .append(": ")
                    .append(description + "\n");
        }

        diagnostics = diagnosticsBuilder.toString();
        malfunctions = malfunctionsBuilder.toString();

        if(diagnostics.isEmpty()) {
            diagnosticText.setText("None");
            diagnosticText.setTextColor(defaultTextColor);
        }
        else
        {
            diagnosticText.setText(diagnostics);
            diagnosticText.setTextColor(getResources().getColor(R.color.diagnostic_indicator_bright));
        }

        if(malfunctions.isEmpty()) {
            malfunctionText.setText("None");
            malfunctionText.setTextColor(defaultTextColor);
        }
        else {
            malfunctionText.setText(malfunctions);
            malfunctionText.setTextColor(getResources().getColor(R.color.malfunction_indicator_bright));
        }
    }

    @Override
    protected void refreshHOSToolbar() { updateInformationDisplay(); }

}
