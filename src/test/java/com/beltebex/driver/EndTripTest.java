/*
 * Robolectric tests that end a started trip from its end-stop row and check the ending mileage
 * rules. Stops are marked arrived and departed directly on the model, which skips the stop
 * screens. The row tap opens EndTripActivity, and the mileage entered there is checked against the
 * starting mileage before the trip is finished and sent to the server.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.Stop;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Ending the trip from its end-stop row with the ending mileage. */
public class EndTripTest extends TripsTestBase {

    private void departAll(String tripNumber) {
        // Sets each stop arrived and departed on the loaded trip objects, without going through
        // the stop screens.
        for (Stop stop : trip(tripNumber).getStops()) {
            stop.setArrived(true);
            stop.setDeparted(true);
        }
    }

    private EndTripActivity endTripScreen(TripActivity screen) {
        // The end row sits at the position equal to the trip's stop count. Tapping it opens the
        // end-trip screen and finishes the trip screen.
        stopRow(screen, trip("5002").getStops().size()).itemView.performClick();
        return open(EndTripActivity.class);
    }

    private void enterEndingMileage(EndTripActivity end, String mileage) {
        ((EditText) end.findViewById(R.id.mileageField)).setText(mileage);
        end.findViewById(R.id.endTrip).performClick();
    }

    @Test
    public void theTripIsEndedWithItsEndingMileage() throws Exception {
        TripActivity screen = startedTrip("5002");
        departAll("5002");
        EndTripActivity end = endTripScreen(screen);
        assertTrue(screen.isFinishing());

        // Once the trip ends, the server holds the ending mileage and both the finish and
        // clock-out times, and no trip stays active.
        enterEndingMileage(end, "60");
        assertTrue(end.isFinishing());
        awaitReplication(2);
        JSONObject trip = serverTrip("5002");
        assertEquals(60, trip.getInt("endingMileage"));
        assertFalse(trip.getString("finishTime").isEmpty());
        assertFalse(trip.getString("clockOutTime").isEmpty());
        assertNull(SessionController.Instance.getActiveTrip());
    }

    @Test
    public void theTripEndsOnlyWhenItsStopsAreDoneAndTheMileageFits() throws Exception {
        TripActivity screen = startedTrip("5002");
        // Before the stops are departed, tapping row 1 only shows a toast and opens nothing.
        stopRow(screen, 1).itemView.performClick();
        assertEquals("All stops must be completed first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());

        departAll("5002");
        EndTripActivity end = endTripScreen(screen);
        // Starting mileage is 20, and the allowed range is 20 to 20 + 500 = 520. 19 and 521 are
        // refused with dialogs; 520, the upper bound itself, is accepted.
        enterEndingMileage(end, "19");
        assertEquals("The ending mileage can't be less than the starting mileage (20).", dialogMessage());
        enterEndingMileage(end, "521");
        assertEquals("The ending mileage can't be more than 500 miles past the starting mileage (20).", dialogMessage());
        assertFalse(trip("5002").isFinished());
        enterEndingMileage(end, "520");
        assertTrue(trip("5002").isFinished());
    }
}
