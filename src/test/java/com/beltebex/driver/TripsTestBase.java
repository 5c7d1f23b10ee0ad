package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.control.ExceptionController;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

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

    /** Leaves no replication under way or scheduled for the next test. */
    @After
    public void endSession() {
        waitFor("the replication under way", () -> !ReplicationController.Instance.isReplicating());
    }

    protected final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    protected interface Change {
        void apply(JSONObject data) throws Exception;
    }

    /** Changes the stand-in's data (before the app reads it). */
    protected void serverData(Change change) throws Exception {
        synchronized (backend) {
            change.apply(backend.data());
        }
    }

    /** Sets a field of a trip on the stand-in. */
    protected void serverTripField(String tripNumber, String key, Object value) throws Exception {
        synchronized (backend) {
            backend.trip("0001", tripNumber).put(key, value);
        }
    }

    protected JSONObject serverTrip(String tripNumber) {
        synchronized (backend) {
            return backend.trip("0001", tripNumber);
        }
    }

    /** Logs the seed driver in on LoginActivity and opens the trip list it leads to, once the trips are down. */
    protected MainActivity tripList() {
        logIn("dana", "truck123");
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
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The driver comes back to a screen from the one it opened. */
    protected void resume(Activity activity) {
        controllers.get(activity).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The message of the latest dialog; it is dismissed. */
    protected String dialogMessage() {
        Dialog dialog = dialog();
        CharSequence message = ((TextView) dialog.findViewById(android.R.id.message)).getText();
        dialog.dismiss();
        return message.toString();
    }

    /** Presses a button of the latest dialog (platform or AppCompat). */
    protected void press(int which) {
        Dialog dialog = dialog();
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the trip list: Start on the trip's row, enter and confirm the starting mileage. */
    protected StartTripActivity startTripScreen(MainActivity main, String tripNumber) {
        tripRow(main, tripNumber).findViewById(R.id.tripButton).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        return open(StartTripActivity.class);
    }

    protected void enterStartingMileage(StartTripActivity start, String mileage) {
        ((EditText) start.findViewById(R.id.mileageField)).setText(mileage);
        ((CheckBox) start.findViewById(R.id.confirmBox)).setChecked(true);
        start.findViewById(R.id.startTrip).performClick();
    }

    /** Starts the trip at mileage 20 (its truck inspection turned off on the stand-in) and returns its TripActivity. */
    protected TripActivity startedTrip(String tripNumber) throws Exception {
        serverTripField(tripNumber, "enableTruckQC", false);
        MainActivity main = tripList();
        enterStartingMileage(startTripScreen(main, tripNumber), "20");
        TripActivity trip = open(TripActivity.class);
        awaitReplication(1);
        return trip;
    }

    protected RecyclerView.ViewHolder stopRow(TripActivity trip, int position) {
        RecyclerView list = trip.findViewById(R.id.recyclerview1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("stop row " + position, holder);
        return holder;
    }

    protected String stopName(TripActivity trip, int position) {
        return ((TextView) stopRow(trip, position).itemView.findViewById(R.id.name)).getText().toString();
    }

    /** Taps a stop's row on the trip screen and opens the StopActivity it starts. */
    protected StopActivity openStop(TripActivity trip, int position) {
        stopRow(trip, position).itemView.findViewById(R.id.stopRowContainer).performClick();
        return open(StopActivity.class);
    }

    /** Drags a stop row by its handle to another row's place, as a finger on the screen does. */
    protected void drag(TripActivity trip, int from, int to) {
        RecyclerView list = trip.findViewById(R.id.recyclerview1);
        View row = stopRow(trip, from).itemView, handle = row.findViewById(R.id.dragNDropHandle);
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        float distance = stopRow(trip, to).itemView.getTop() - row.getTop();
        distance += Math.signum(distance) * row.getHeight() / 4f;
        long downTime = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x, y + distance * step / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, y + distance, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first view of a type inside a dialog (the views a dialog builds in code have no ids). */
    protected <V extends View> V find(Dialog dialog, Class<V> type) {
        V view = find(dialog.getWindow().getDecorView(), type);
        assertNotNull(type.getSimpleName() + " in the dialog", view);
        return view;
    }

    private <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the app's own replication timer fire and waits for the stand-in's answer to be applied. */
    protected void replicate() {
        // A timer run during a replication is only queued, so let one that is under way end first.
        waitFor("the replication under way", () -> !ReplicationController.Instance.isReplicating());
        int sent = backend.requests("submitTripChanges").size();
        ShadowSystemClock.advanceBy(Duration.ofMillis(Constants.REPLICATION_INTERVAL + 1000));
        awaitReplication(sent + 1);
    }

    protected void awaitReplication(int count) {
        waitFor("submitTripChanges #" + count, () -> backend.requests("submitTripChanges").size() >= count
                && !ReplicationController.Instance.isReplicating());
    }
}
