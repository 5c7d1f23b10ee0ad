package com.beltebex.driver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;

/**
 * Opened by CustomStopAdapter's end-stop row (after the post-trip inspection, when one is
 * required) for the active trip. The driver enters the ending mileage, the trip is finished and
 * the screen closes back to the trip list.
 */
public class EndTripActivity extends BaseActivity {

    private Trip mTrip;
    private EditText mMileageField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tripend);

        mTrip = SessionController.Instance.getActiveTrip();
        if (mTrip == null) {
            DriverApp.log_d("No active trip on EndTripActivity. Finish()ing activity.");
            finish();
            return;
        }
        setTitle("Trip #" + mTrip.getTripNumber());

        TextView description = (TextView) findViewById(R.id.productDescription);
        mMileageField = (EditText) findViewById(R.id.mileageField);
        ImageButton clearButton = (ImageButton) findViewById(R.id.mileageFieldClearButton);
        Button endButton = (Button) findViewById(R.id.endTrip);

        description.setText(getString(R.string.label_end_trip_mileage, mTrip.getStartingMileage()));

        clearButton.setOnClickListener(v -> mMileageField.setText(""));
        endButton.setOnClickListener(v -> onEndTripClick());

        findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
    }

    private void onEndTripClick() {
        int mileage;
        try {
            mileage = Integer.parseInt(mMileageField.getText().toString().trim());
        }
        catch (NumberFormatException e) {
            showErrorAlert(R.string.error_msg_mileage_invalid);
            return;
        }

        String error = checkEndingMileage(mTrip, mileage);
        if (error != null) {
            showErrorAlert(error);
            return;
        }

        hideKeyboard(mMileageField);

        // Trip.finish clocks out and replicates the trip; the finished trip stops being the active
        // one when that replication is done.
        mTrip.finish(mileage);
        finish();
    }

    /**
     * Returns the message to show when the ending mileage is refused, or null when it is allowed:
     * it may not be below the starting mileage, nor lie more than Constants.MAX_MILEAGE_DIFF past
     * a starting mileage that was entered.
     */
    private String checkEndingMileage(Trip trip, int mileage) {
        int starting = trip.getStartingMileage();
        if (mileage < 0) {
            return getString(R.string.error_msg_mileage_invalid);
        }
        if (mileage < starting) {
            return getString(R.string.error_msg_ending_mileage_below_start, starting);
        }
        if (starting > 0 && mileage - starting > Constants.MAX_MILEAGE_DIFF) {
            return getString(R.string.error_msg_ending_mileage_out_of_range, Constants.MAX_MILEAGE_DIFF, starting);
        }

        return null;
    }
}
