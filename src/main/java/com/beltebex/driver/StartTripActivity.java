/*
 * Finds the trip named by the tripNumber and tripCompany extras and closes at once when there are
 * no extras or no such trip. onStartTripClick accepts the typed mileage only if it parses as an
 * int, passes checkStartingMileage and the confirm box is ticked. It then stores the value in
 * mMileage, which onSaveInstanceState keeps, because the inspection result callback starts the
 * trip from that field and not from the text field. When the trip enables truck QC and its company
 * has pre-trip parameters, TruckInspectionActivity runs through the launcher, and only RESULT_OK
 * leads to startTrip; otherwise startTrip runs at once.
 */
package com.beltebex.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.beltebex.driver.control.TripController;
import com.beltebex.driver.control.TruckQCController;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.object.TruckQCReport;
import com.beltebex.driver.utility.Constants;

/**
 * Opened from MainActivity's "Start" choice (the trip is already clocked in) when mileage is not
 * skipped. The driver enters and confirms the starting mileage; the pre-trip inspection runs
 * first when the trip asks for one, then the trip starts and TripActivity opens.
 */
public class StartTripActivity extends BaseActivity {

    private String mTripNumber, mTripCompany;
    private Trip mTrip;
    private EditText mMileageField;
    private CheckBox mConfirmBox;
    /**
     * Last accepted starting mileage; 0 until a valid, confirmed value is entered or one is
     * restored from saved state.
     */
    private int mMileage;

    private ActivityResultLauncher<Intent> truckQCActivityResultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tripstart);
        if (savedInstanceState != null) {
            mMileage = savedInstanceState.getInt("mileage");
        }

        // The pre-trip inspection must be submitted before the trip starts.
        truckQCActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                startTrip(mMileage);
            }
            else {
                // Any other result, such as leaving the inspection with back, leaves the trip
                // unstarted and this screen open for another try.
                Toast.makeText(this, getString(R.string.toast_require_pre_trip_inspection), Toast.LENGTH_SHORT).show();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Log.e("DriverApp", "Bundle not delivered to StartTripActivity");
            finish();
            return;
        }

        mTripNumber = bundle.getString("tripNumber");
        mTripCompany = bundle.getString("tripCompany");
        mTrip = TripController.SINGLETON.findTrip(mTripNumber, mTripCompany);
        // A trip that TripController no longer holds closes the screen without an alert.
        if (mTrip == null) {
            finish();
            return;
        }
        setTitle("Trip #" + mTripNumber);

        TextView description = (TextView) findViewById(R.id.productDescription);
        mMileageField = (EditText) findViewById(R.id.mileageField);
        ImageButton clearButton = (ImageButton) findViewById(R.id.mileageFieldClearButton);
        mConfirmBox = (CheckBox) findViewById(R.id.confirmBox);
        Button startButton = (Button) findViewById(R.id.startTrip);

        // An expected mileage of zero or less means the trip gives none, so the plain prompt is
        // shown; checkStartingMileage skips the range check in the same case.
        if (mTrip.getExpectedMileage() > 0) {
            description.setText(getString(R.string.label_start_trip_expected_mileage, mTrip.getExpectedMileage()));
        }
        else {
            description.setText(R.string.label_start_trip_mileage);
        }
        mConfirmBox.setText(R.string.label_confirm_starting_mileage);

        clearButton.setOnClickListener(v -> mMileageField.setText(""));
        startButton.setOnClickListener(v -> onStartTripClick());

        findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mileage", mMileage);
    }

    private void onStartTripClick() {
        int mileage;
        try {
            // Surrounding spaces are trimmed; an empty field or a number outside int range throws
            // NumberFormatException and shows the invalid-mileage error.
            mileage = Integer.parseInt(mMileageField.getText().toString().trim());
        }
        catch (NumberFormatException e) {
            showErrorAlert(R.string.error_msg_mileage_invalid);
            return;
        }

        String error = checkStartingMileage(mTrip, mileage);
        if (error != null) {
            showErrorAlert(error);
            return;
        }

        // The box is checked after the value passes, so a wrong value shows its error even when
        // the box is already ticked.
        if (!mConfirmBox.isChecked()) {
            Toast.makeText(this, R.string.toast_confirm_starting_mileage, Toast.LENGTH_SHORT).show();
            return;
        }

        hideKeyboard(mMileageField);
        mMileage = mileage;

        // The inspection runs only when the trip enables truck QC and the trip company has at
        // least one PRT parameter; an empty list skips straight to startTrip.
        if (mTrip.isEnableTruckQC() && !TruckQCController.Instance.GetTruckQCParameters(mTripCompany, TruckQCReport.TruckQCType.PRT).isEmpty()) {
            Intent intent = new Intent(this, TruckInspectionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cabCode", mTrip.getTruck());
            bundle.putString("tripNumber", mTripNumber);
            bundle.putString("tripCompany", mTripCompany);
            // EDIT makes TruckInspectionActivity create a new report for this trip from the PRT
            // base parameters of the company.
            bundle.putSerializable("reportViewType", TruckInspectionActivity.ReportViewType.EDIT);
            bundle.putSerializable("truckQCReportType", TruckQCReport.TruckQCType.PRT);
            intent.putExtras(bundle);
            truckQCActivityResultLauncher.launch(intent);
        }
        else {
            startTrip(mileage);
        }
    }

    /**
     * Returns the message to show when the starting mileage is refused, or null when it is allowed:
     * it may not be negative, and when the trip gives an expected mileage it must lie within
     * Constants.MAX_MILEAGE_DIFF of it.
     */
    private String checkStartingMileage(Trip trip, int mileage) {
        if (mileage < 0) {
            return getString(R.string.error_msg_mileage_invalid);
        }

        int expected = trip.getExpectedMileage();
        // Example: if expected were 120000 and MAX_MILEAGE_DIFF were 500, then 120500 passes and
        // 119499 is refused, because a difference of exactly MAX_MILEAGE_DIFF is still allowed.
        if (expected > 0 && Math.abs(mileage - expected) > Constants.MAX_MILEAGE_DIFF) {
            return getString(R.string.error_msg_starting_mileage_out_of_range, Constants.MAX_MILEAGE_DIFF, expected);
        }

        return null;
    }

    private void startTrip(int mileage) {
        // Trip.start sets the active trip, subscribes its geofences and replicates it.
        mTrip.start(mileage);

        Intent intent = new Intent(StartTripActivity.this, TripActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tripNumber", mTripNumber);
        bundle.putString("tripCompany", mTripCompany);
        bundle.putBoolean("activeTrip", true);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from TripActivity does
        // not return to the mileage entry.
        finish();
    }
}
