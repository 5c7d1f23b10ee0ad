/*
 * Tests starting a trip from the trip list through TripsTestBase's helpers, which log dana in,
 * open each screen from the intent the app started, and read the backend's stored trip. The first
 * test uses startedTrip, which turns the truck inspection off and waits for the first replication
 * before anything is checked on the server. The second feeds StartTripActivity refused values
 * before one it accepts. The third leaves the inspection on, so starting hands off to
 * TruckInspectionActivity and only its result, delivered to a recreated screen, starts the trip.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.TruckQCReport;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Starting a trip from the trip list (clock in, starting mileage, pre-trip inspection hand-off). */
public class StartTripTest extends TripsTestBase {

    @Test
    public void startingATripClocksInRecordsTheMileageAndOpensIt() throws Exception {
        // startedTrip enters mileage 20 and waits for the first submitTripChanges, so the server
        // trip read below already holds the start.
        TripActivity tripScreen = startedTrip("5002");
        assertTrue(tripScreen.getIntent().getBooleanExtra("activeTrip", false));
        assertEquals("5002", SessionController.Instance.getActiveTrip().getTripNumber());
        JSONObject trip = serverTrip("5002");
        // 20 is the mileage startedTrip entered; the clock-in and start times depend on the clock,
        // so they only need to be non-empty.
        assertEquals(20, trip.getInt("startingMileage"));
        assertNotEquals("", trip.getString("clockInTime"));
        assertNotEquals("", trip.getString("startTime"));
    }

    @Test
    public void aStartingMileageOutsideTheAllowedRangeIsRefused() {
        // Trip 5002 expects 18 miles; the control file allows 500 miles either way.
        StartTripActivity start = startTripScreen(tripList(), "5002");
        // 519 is 501 above the expected 18, one past the allowance; dialogMessage also dismisses
        // the dialog so the next one read is the latest.
        enterStartingMileage(start, "519");
        assertEquals("The starting mileage must be within 500 miles of the expected mileage (18).", dialogMessage());
        // A value that is not a whole number gets its own message.
        enterStartingMileage(start, "12a");
        assertEquals("Please enter the mileage as a whole number.", dialogMessage());
        ((EditText) start.findViewById(R.id.mileageField)).setText("518");
        ((CheckBox) start.findViewById(R.id.confirmBox)).setChecked(false);
        // The box is cleared after setting the text because enterStartingMileage always checks it;
        // without confirmation the refusal comes as a toast instead of a dialog.
        start.findViewById(R.id.startTrip).performClick();
        assertEquals("Please confirm the starting mileage", ShadowToast.getTextOfLatestToast());

        // None of the refusals started the trip or opened a screen; 518 is exactly 500 above 18
        // and is accepted.
        assertFalse(trip("5002").isStarted());
        assertNull(shadowOf(app).peekNextStartedActivity());
        enterStartingMileage(start, "518");
        assertTrue(trip("5002").isStarted());
    }

    @Test
    public void aTripThatAsksForAPreTripInspectionStartsOnlyAfterIt() {
        // tripList is used instead of startedTrip so that 5001 keeps enableTruckQC, and starting
        // it asks for an inspection.
        StartTripActivity start = startTripScreen(tripList(), "5001");
        enterStartingMileage(start, "40");

        // The app opens TruckInspectionActivity in edit mode for a pre-trip (PRT) report of cab
        // T100, and the trip stays unstarted until it returns.
        Intent inspection = nextIntent();
        assertEquals(TruckInspectionActivity.class.getName(), inspection.getComponent().getClassName());
        assertEquals(TruckInspectionActivity.ReportViewType.EDIT, inspection.getSerializableExtra("reportViewType"));
        assertEquals(TruckQCReport.TruckQCType.PRT, inspection.getSerializableExtra("truckQCReportType"));
        assertEquals("T100", inspection.getStringExtra("cabCode"));
        assertFalse(trip("5001").isStarted());

        // The request code of the original start-for-result call is kept, because the recreated
        // screen must still accept that result and start the trip with the mileage 40 entered
        // before recreation.
        int requestCode = shadowOf(start).getNextStartedActivityForResult().requestCode;
        StartTripActivity rebuilt = (StartTripActivity) controllers.get(start).recreate().get();   // e.g. the device turned
        shadowOf(rebuilt).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(40, trip("5001").getStartingMileage());
        assertTrue(trip("5001").isStarted());
        // open asserts that the next activity the app starts is TripActivity.
        open(TripActivity.class);
    }
}
