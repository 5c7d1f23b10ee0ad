/*
 * Tests MainActivity's trip list and its replication with the server. The first test checks the
 * downloaded rows, then adds a trip on the backend and expects it at the next replicate. The
 * second points the app's server URLs at a stopped backend so a replication fails, then clears the
 * session and opens the trip list again against the live backend, expecting the unsent change to
 * be sent first.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.utility.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import backend.Backend;

/** The trip list downloads the driver's trips and replication keeps them in sync. */
public class TripListTest extends TripsTestBase {

    @Test
    public void tripListShowsTheDriversTripsAndFollowsTheServer() throws Exception {
        // tripList logs dana in; the title is her name and tripRow fails the test if a row is
        // missing.
        MainActivity main = tripList();
        assertEquals("Dana Miller", main.getTitle().toString());
        assertEquals(2, tripRows(main).getChildCount());
        tripRow(main, "5001");
        tripRow(main, "5002");

        // A trip assigned on the server shows at the next replication.
        serverData(data -> data.getJSONArray("trips").put(new JSONObject(serverTrip("5002").toString()).put("refr", "5003")));
        // The copied trip keeps 5002's quantity, so its row shows Qty: 8, and each change request
        // names driver 1001.
        replicate();
        waitFor("the new trip", () -> tripRows(main).getChildCount() == 3);
        assertEquals("1001", backend.requests("submitTripChanges").get(0).getString("driver"));
        assertTrue(((Button) tripRow(main, "5003").findViewById(R.id.tripButton)).getText().toString().contains("Qty: 8"));
    }

    @Test
    public void changesMadeWhileTheServerIsUnreachableAreSentAfterARestart() throws Exception {
        startedTrip("5002");
        // A backend started and stopped at once gives a URL nothing answers on, so the replication
        // fired by advancing the clock past REPLICATION_INTERVAL fails.
        Backend gone = Backend.start();
        gone.stop();
        Constants.SERVER_URL = Constants.MAIN_SERVER_URL = gone.url();
        trip("5002").findStop(1).setArrived(true);
        ShadowSystemClock.advanceBy(Duration.ofMillis(Constants.REPLICATION_INTERVAL + 1000));
        waitFor("the replication to fail", () -> ReplicationController.Instance.getLastReplicateFailed()
                && !ReplicationController.Instance.isReplicating());

        // The app starts again (its controllers empty) once the server can be reached.
        clearSession();
        Constants.SERVER_URL = Constants.MAIN_SERVER_URL = backend.url();
        tripList();
        // Request 0 was startedTrip's replication, so request 1 is the resend: marked
        // isReplicatingOld for 5002, with the arrival reaching the server and 5002 active again.
        JSONObject sent = backend.requests("submitTripChanges").get(1);
        assertTrue(sent.getBoolean("isReplicatingOld"));
        assertEquals("5002", sent.getString("tripNumber"));
        assertFalse(serverTrip("5002").getJSONArray("stops").getJSONObject(0).getString("arrivedTime").isEmpty());
        assertEquals("5002", SessionController.Instance.getActiveTrip().getTripNumber());
    }
}
