package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import devices.BlueLinkEld;

/**
 * HOS tests begin behind the licence check (the backend stand-in refuses validateHOSLicensing): they turn HOS on
 * as SplashActivity does once the licence passes and start its services as startHOSApp does.
 */
public abstract class HosTestBase extends AppTestBase {

    protected BlueLinkEld eld;
    private TimeZone deviceZone;
    private int replicationInterval;

    @Before
    public void startHos() {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago")); // the device sits in the home terminal's zone
        Constants.HOS_ENABLED = Constants.HAVE_HOS = Constants.HOS_CAPABLE = true;
        Constants.ALLOW_DISABLING_HOS = Constants.HOS_DEVICE_REGISTERED = false;
        replicationInterval = Constants.REPLICATION_INTERVAL;
        Constants.TRACK_LOCATION = true;
        Constants.DRIVER_APP_ENABLED = Constants.HAVE_DRIVER_APP = true;
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Robolectric.buildService(LocationController.class).create().startCommand(0, 1);
        Robolectric.buildService(HosSession.class, new Intent(app, HosSession.class).putExtra("nextSequenceId", 1)).create().startCommand(0, 1);
        Robolectric.buildService(BlueLinkCommService.class).create().startCommand(0, 1);
        eld = new BlueLinkEld("AA:BB:CC:DD:EE:01", "BlueLink 0001");
        eld.set("2.1.0", "1FUJGLDR5CLBP8834", 0, 123456, 1234.5, 1);
    }

    @After
    public void stopHos() {
        if (HosSession.INSTANCE != null) HosSession.INSTANCE.stop();
        if (BlueLinkCommService.INSTANCE != null) BlueLinkCommService.INSTANCE.onAppExit(false);
        TimeZone.setDefault(deviceZone);
        Constants.REPLICATION_INTERVAL = replicationInterval;
    }

    /** Logs dana in on the login screen, as the app does with HOS on; returns the screens it opens next. */
    protected Intent[] logIn() {
        LoginActivity login = logIn("dana", "truck123");
        List<Intent> started = new ArrayList<>();
        waitFor("the logging info screen after login", () -> {
            for (Intent next = shadowOf(login).getNextStartedActivity(); next != null; next = shadowOf(login).getNextStartedActivity()) {
                started.add(next);
            }
            return started.stream().anyMatch(i -> i.getComponent().getClassName().equals(HOSLoggingInfoActivity.class.getName()));
        });
        return started.toArray(new Intent[0]);
    }

    /**
     * Logs in, saves the logging info offered and connects the ELD from the scan screen it leads to, as a driver
     * does after login; returns once the HOS login is done (the driver leaves the past days uncertified for now).
     */
    protected Intent[] logInWithEld() {
        locate(39.8442, -89.6000); // the truck stands a little east of River Deli, Riverton
        Intent[] next = logIn();
        HOSLoggingInfoActivity info = start(HOSLoggingInfoActivity.class, opened(next, HOSLoggingInfoActivity.class));
        shadowOf(info).clickMenuItem(R.id.action_save);
        Intent scanIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        connectOnScanScreen(scanIntent);
        shadowOf(info).receiveResult(scanIntent, Activity.RESULT_OK, null);
        waitForAlert(app.getString(R.string.alert_title_records_missing_certification)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the HOS login", info::isFinishing);
        return next;
    }

    /** The intent among those a screen started that opens the given screen. */
    protected static Intent opened(Intent[] intents, Class<?> screen) {
        for (Intent intent : intents) {
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) return intent;
        }
        throw new AssertionError(screen.getSimpleName() + " was not started: " + java.util.Arrays.toString(intents));
    }

    /** On the scan screen the intent opens: finds the ELD, connects and accepts it. */
    protected void connectOnScanScreen(Intent scanIntent) {
        assertEquals(HOSBluetoothScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        HOSBluetoothScanActivity scan = start(HOSBluetoothScanActivity.class, scanIntent);
        eld.advertise();
        RecyclerView list = scan.findViewById(R.id.listView);
        waitFor("the ELD in the scan list", () -> list.getAdapter().getItemCount() == 1);
        clickRow(list, 0);
        waitForAlert(app.getString(R.string.alert_title_bluetooth_connected)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the scan screen to finish", scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
    }

    /** A location fix, as the device's GPS gives it to LocationController. */
    protected void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        waitFor("the location fix", () -> LocationController.INSTANCE.getLastReportedLocation() != null);
    }

    /**
     * Puts a day of the driver's record at the stand-in, daysAgo days back: duty status codes with the local
     * hour and minute they start, e.g. "4", 6, 0, "3", 7, 0 (on duty at 6:00, driving at 7:00).
     */
    protected void seedDay(int daysAgo, Object... statusHourMinute) throws Exception {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("America/Chicago"));
        day.add(Calendar.DATE, -daysAgo);
        String recordDate = Utilities.getDateTime(day.getTime(), day.getTimeZone()).first;
        JSONArray events = new JSONArray();
        for (int i = 0; i < statusHourMinute.length; i += 3) {
            day.set(Calendar.HOUR_OF_DAY, (Integer) statusHourMinute[i + 1]);
            day.set(Calendar.MINUTE, (Integer) statusHourMinute[i + 2]);
            day.set(Calendar.SECOND, 0);
            Pair<String, String> utc = Utilities.getDateTime(day.getTime());
            events.put(new JSONObject().put("originatingEld", "OTHER-ELD").put("sequenceId", recordDate + i).put("uniqueId", 5000 + daysAgo * 100 + i)
                    .put("status", 1).put("origin", "2").put("originUsername", "dana").put("driverUsername", "dana").put("recordDate", recordDate)
                    .put("type", "1").put("code", statusHourMinute[i]).put("date", utc.first).put("time", utc.second)
                    .put("timeOffset", Utilities.getOffset("America/Chicago")).put("startTime", "000000")
                    .put("miles", 120000).put("hours", 1200.0).put("latitude", "39.84").put("longitude", "-89.54").put("geoLocation", "Riverton, IL")
                    .put("distanceSinceCoords", 0).put("comment", "").put("checkValue", "").put("truckId", "T100").put("truckVin", "1FUJGLDR5CLBP8834")
                    .put("shippingId", "SHP-5001").put("trailerIds", "TR200").put("coDriverUsername", "")
                    .put("malfunctionIndicatorStatus", "0").put("dataDiagnosticEventStatus", "0").put("malfunctionDiagnosticCode", "").put("syncState", 1));
        }
        synchronized (backend) {
            if (!backend.data().has("eldRecords")) backend.data().put("eldRecords", new JSONObject());
            backend.data().getJSONObject("eldRecords").put(recordDate + "-dana", new JSONObject().put("type", "DailyEventSummary")
                    .put("recordDate", recordDate).put("driverUsername", "dana").put("events", events));
        }
    }

    /** Presses a dialog button; the dialog handles it on the main looper. */
    protected static void press(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    protected static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** Runs the app's clock forward (handler delays) in steps, while background threads answer. */
    protected static void advance(long millis) {
        for (long done = 0; done < millis; done += 500) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            ShadowLooper.runUiThreadTasks();
        }
    }

    /** Waits like waitFor, letting the app's clock run on by a second a round (for delayed posts). */
    protected static void waitRunning(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            advance(1000);
            return condition.getAsBoolean();
        });
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The row view the list shows for a position (laid out tall enough to hold every row). */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a list shows in one view of each row. */
    protected static List<String> rowTexts(RecyclerView list, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    protected interface DialogTest {
        boolean matches(AlertDialog dialog);
    }

    /** Waits for the latest dialog shown to be an alert that matches. */
    protected static AlertDialog waitForDialog(String what, DialogTest test) {
        waitFor(what, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof AlertDialog && dialog.isShowing() && test.matches((AlertDialog) dialog);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static AlertDialog waitForAlert(String title) {
        return waitForDialog("the alert " + title, d -> {
            TextView view = d.findViewById(androidx.appcompat.R.id.alertTitle);
            return view != null && title.contentEquals(view.getText());
        });
    }
}
