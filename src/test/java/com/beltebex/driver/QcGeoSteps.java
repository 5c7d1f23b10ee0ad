package com.beltebex.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps shared by the truck inspection and location/geofence tests: log in the way a driver does, find views. */
final class QcGeoSteps {

    // Screens a test opened: closed after it, so that none of them keeps following the database into the next test
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private QcGeoSteps() {
    }

    /** Builds and shows an activity from the intent its caller makes. */
    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Destroys the screens the test left open (called after each test). */
    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = opened.get(i);
            if (controller.get().isDestroyed()) continue;
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that was already paused or stopped
                try {
                    controller.destroy();
                } catch (RuntimeException ignored) {
                    // already gone
                }
            }
        }
        opened.clear();
    }

    /**
     * Logs dana in on LoginActivity and opens the trip list as the app does; returns once the
     * stand-in's trips (and the QC parameters that came with login) are loaded.
     */
    static MainActivity logIn() {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).get();
        AppTestBase.logIn(login, "dana", "truck123");
        Intent[] next = new Intent[1];
        AppTestBase.waitFor("the trip list to open", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        MainActivity main = open(MainActivity.class, next[0]).get();
        AppTestBase.waitFor("trips", () -> TripController.SINGLETON.findTrip("5001", "0001") != null);
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // forget the screens started so far
        }
        return main;
    }

    /** Starts a trip as StartTripActivity does once its checks pass, and waits until that is synced. */
    static void startTrip(Trip trip, int miles) {
        clockIn(trip);
        trip.start(miles);
        AppTestBase.waitFor("the started trip synced", () -> !ReplicationController.Instance.isReplicating());
    }

    /** What the trip list's "Start" does before it opens StartTripActivity. */
    static void clockIn(Trip trip) {
        Constants.TIME_ZONE = trip.getServerTimeZone();
        trip.clockIn();
    }

    /** Builds and shows the activity that {@code from} started for a result. */
    static <T extends Activity> ActivityController<T> openForResult(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " but got " + intent.getComponent());
        }
        return open(type, intent);
    }

    /** The activity that finished itself goes away, and its result goes back to the one that started it. */
    static void returnResult(Activity starter, ActivityController<? extends Activity> finished) {
        Activity activity = finished.get();
        if (!activity.isFinishing()) throw new AssertionError(activity.getClass().getSimpleName() + " did not finish");
        finished.pause().stop().destroy();
        opened.remove(finished);
        shadowOf(starter).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    /**
     * Like AppTestBase.waitFor, but lets the screen's clock run (frames, animations) while the
     * background threads answer.
     */
    static void waitOnScreen(String what, BooleanSupplier condition) {
        AppTestBase.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The row of a RecyclerView holding a TextView whose text contains {@code text}. */
    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holdsText(holder.itemView, text)) return holder.itemView;
        }
        throw new AssertionError("No row with \"" + text + "\"");
    }

    static boolean holdsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
