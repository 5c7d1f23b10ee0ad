package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Job 3: the trip list downloads the driver's trips and replication keeps them in sync. */
public class TripListTest extends TripsTestBase {

    @Test
    public void tripListShowsTheDriversTripsAndFollowsTheServer() throws Exception {
        MainActivity main = tripList();
        assertEquals("Dana Miller", main.getTitle().toString());
        assertEquals(2, tripRows(main).getChildCount());
        tripRow(main, "5001");
        tripRow(main, "5002");

        // A trip assigned on the server shows at the next replication.
        serverData(data -> {
            try {
                JSONObject copy = new JSONObject(backend.trip("0001", "5002").toString());
                copy.put("refr", "5003");
                data.getJSONArray("trips").put(copy);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        replicate();
        waitFor("the new trip", () -> tripRows(main).getChildCount() == 3);
        assertEquals("1001", backend.requests("submitTripChanges").get(0).getString("driver"));
        assertTrue(((Button) tripRow(main, "5003").findViewById(R.id.tripButton)).getText().toString().contains("Qty: 8"));
    }
}
