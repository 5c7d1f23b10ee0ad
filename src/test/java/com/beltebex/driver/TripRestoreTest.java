/*
 * Builds a started trip with an added Break stop, saves TripActivity's instance state, clears the
 * session as if the process had ended, and recreates the screen from the same intent and bundle.
 * It then checks that stop order, navigation, the Break's 30-minute minimum and the post-trip
 * inspection after the last stop all come back from the saved data alone.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.TruckQCReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A trip's work after Android ended the app in the background: the trip comes back from its saved data. */
public class TripRestoreTest extends TripsTestBase {

    @Test
    public void aTripRestoredFromItsSavedStateKeepsItsStopsAndRules() throws Exception {
        StartTripActivity start = startTripScreen(tripList(), "5001");
        enterStartingMileage(start, "40");
        // An OK result for the inspection intent starts the trip; the next intent, the
        // TripActivity one, is kept to rebuild the screen.
        shadowOf(start).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent());
        Intent tripIntent = nextIntent();
        ActivityController<TripActivity> before = Robolectric.buildActivity(TripActivity.class, tripIntent).setup();
        awaitReplication(1);
        shadowOf(before.get()).clickMenuItem(R.id.menu_addstop);
        find(dialog(), Spinner.class).setSelection(2); // "Break", 30 minutes at least
        press(AlertDialog.BUTTON_POSITIVE);

        // The process ends while the trip screen is in the background; Android recreates the screen.
        Bundle saved = new Bundle();
        // Pause, save into the bundle and stop, as before a process ends; clearSession then
        // empties trips and session.
        before.pause().saveInstanceState(saved).stop();
        clearSession();
        TripActivity screen = Robolectric.buildActivity(TripActivity.class, tripIntent).setup(saved).get();

        // The added Break is row 0, so Corner Market has moved to row 1.
        assertEquals("Corner Market", stopName(screen, 1));
        stopRow(screen, 1).itemView.findViewById(R.id.navigateButton).performClick();
        assertEquals("geo:0,0?q=Corner%20Market%4039.8017%2C-89.6437", nextIntent().getDataString());

        StopActivity pause = openStop(screen, 0);
        // Arrive, then a depart that is refused before the Break's 30 minutes.
        pause.findViewById(R.id.doButton).performClick();
        pause.findViewById(R.id.doButton).performClick();
        assertTrue(dialogMessage().contains("30"));

        for (Stop stop : trip("5001").getStops()) {
            stop.setArrived(true);
            stop.setDeparted(true);
        }
        // With every stop arrived and departed, row 3, after Break, Corner Market and Hill Cafe,
        // opens a post-trip (PST) inspection.
        stopRow(screen, 3).itemView.performClick();
        Intent inspection = nextIntent();
        assertEquals(TruckInspectionActivity.class.getName(), inspection.getComponent().getClassName());
        assertEquals(TruckQCReport.TruckQCType.PST, inspection.getSerializableExtra("truckQCReportType"));
    }
}
