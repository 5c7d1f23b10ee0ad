package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.control.ExceptionController;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.Consumer;

/** Shared steps of the trip tests: log in, open screens as the app opens them, answer dialogs, replicate. */
public abstract class TripsTestBase extends AppTestBase {

    /** Robolectric keeps the controllers' state between tests: start each test with no session. */
    @Before
    public void clearSession() {
        ReplicationController.Instance.stopReplicating();
        TripController.SINGLETON.getTrips().clear();
        SessionController.Instance.setActiveTrip(null);
        SessionController.Instance.setActiveStop(null);
        SessionController.Instance.setLoggedIn(false);
        ReplicationController.Instance.doneReplicating(false, false);
        ExceptionController.Instance.getUnsentSkipStopExceptions().clear();
    }

    /** Changes the stand-in's data before the app reads it. */
    protected void serverData(Consumer<JSONObject> change) {
        synchronized (backend) {
            change.accept(backend.data());
        }
    }

    protected JSONObject serverTrip(String tripNumber) {
        synchronized (backend) {
            return backend.trip("0001", tripNumber);
        }
    }

    /** Logs the seed driver in on LoginActivity and opens the trip list it leads to, once the trips are down. */
    protected MainActivity tripList() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameField)).setText("dana");
        ((EditText) login.findViewById(R.id.passwordField)).setText("truck123");
        login.loginButton_Click(null);
        MainActivity main = open(MainActivity.class);
        waitFor("the trip list", () -> tripRows(main).getChildCount() > 0);
        return main;
    }

    protected ListView tripRows(MainActivity main) {
        ListView list = main.findViewById(R.id.listView1);
        if (list.getAdapter() != null) shadowOf(list).populateItems();
        return list;
    }

    protected View tripRow(MainActivity main, String tripNumber) {
        ListView list = tripRows(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            Button button = list.getChildAt(i).findViewById(R.id.tripButton);
            if (button.getText().toString().startsWith("Trip: " + tripNumber + " ")) return list.getChildAt(i);
        }
        throw new AssertionError("no row for trip " + tripNumber);
    }

    /** Waits for the activity the app starts next and brings it up from that intent. */
    protected <T extends Activity> T open(Class<T> type) {
        waitFor(type.getSimpleName() + " to be started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent nextIntent() {
        waitFor("an activity to be started", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    protected Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        return dialog;
    }

    /** Presses a button of the latest dialog (platform or AppCompat). */
    protected void press(int which) {
        Dialog dialog = dialog();
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** From the trip list: Start on the trip's row, enter and confirm the starting mileage. */
    protected StartTripActivity startTripScreen(MainActivity main, String tripNumber) {
        tripRow(main, tripNumber).findViewById(R.id.tripButton).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        return open(StartTripActivity.class);
    }

    protected void enterStartingMileage(StartTripActivity start, String mileage) {
        ((EditText) start.findViewById(R.id.mileageField)).setText(mileage);
        ((android.widget.CheckBox) start.findViewById(R.id.confirmBox)).setChecked(true);
        start.findViewById(R.id.startTrip).performClick();
    }

    /** Starts trip 5002 (no truck inspection) at mileage 20 and returns its TripActivity. */
    protected TripActivity startedTrip(String tripNumber) {
        MainActivity main = tripList();
        enterStartingMileage(startTripScreen(main, tripNumber), "20");
        TripActivity trip = open(TripActivity.class);
        awaitReplication(1);
        return trip;
    }

    protected Trip trip(String tripNumber) {
        return TripController.SINGLETON.findTrip(tripNumber, "0001");
    }

    protected RecyclerView.ViewHolder stopRow(TripActivity trip, int position) {
        RecyclerView list = trip.findViewById(R.id.recyclerview1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("stop row " + position, holder);
        return holder;
    }

    /** Lets the app's own replication timer fire and waits for the stand-in's answer to be applied. */
    protected void replicate() {
        int sent = backend.requests("submitTripChanges").size();
        ShadowSystemClock.advanceBy(Duration.ofMillis(Constants.REPLICATION_INTERVAL + 1000));
        awaitReplication(sent + 1);
    }

    protected void awaitReplication(int count) {
        waitFor("submitTripChanges #" + count, () -> backend.requests("submitTripChanges").size() >= count
                && !ReplicationController.Instance.isReplicating());
    }
}
