/*
 * Opens the settings screen from the login screen's drawer and checks that its choices change how
 * the app behaves. The choices covered are the server URL, the target system, the time zone and
 * location tracking. The last test backs out of the main screen and checks that exit sends a final
 * logging-out change and stops location updates. It also checks that the process is killed only
 * after EXIT_KILL_APP_DELAY. atLogin resets static Constants and builds a fresh LoginActivity
 * before each test, because static values persist between tests in the same JVM.
 */
package com.beltebex.driver;

import static com.beltebex.driver.AppStartTest.alert;
import static com.beltebex.driver.AppStartTest.showing;
import static com.beltebex.driver.StartApp.follow;
import static com.beltebex.driver.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.utility.Constants;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;

import backend.Backend;

/** The settings screen and leaving the app. */
public class SettingsExitTest extends AppTestBase {

    /**
     * The fresh login screen that each test opens its drawer from.
     */
    private LoginActivity login;

    /** The app as the splash screen leaves it after the refused licence check: delivery only, at the login screen. */
    @Before
    public void atLogin() {
        // Resets static settings that other tests change: the delivery app on, no target system,
        // and the default time zone.
        Constants.DRIVER_APP_ENABLED = true;
        Constants.TARGET_SYSTEM = "";
        Constants.TIME_ZONE = java.util.TimeZone.getDefault().getID();
        // setup runs the activity through create, start and resume, so its drawer and views exist.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void settingsPointTheAppAtAnotherServer() throws Exception {
        Backend other = Backend.start();
        try {
            // With no stored phone number, settings shows the line number reported by the
            // TelephonyManager.
            Constants.DEVICE_PHONE_NUMBER = "";
            shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("5550100");
            SettingsActivity settings = openSettings(login);
            assertEquals(DriverApp.INSTANCE.getDriverDeviceId(), text(settings, R.id.deviceIdValueTextView));
            assertEquals("5550100", text(settings, R.id.phoneNumberValueTextView));

            settings.findViewById(R.id.change).performClick();
            // Change opens the dialog that holds the server URL field.
            AlertDialog dialog = urlDialog();
            ((EditText) dialog.findViewById(R.id.serverUrlField)).setText(other.url());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Waits for the dialog to close, which marks the new URL as accepted.
            waitFor("the new server", () -> !dialog.isShowing());
            assertEquals(other.url(), text(settings, R.id.serverURL));
            // The URL is kept in the serverData preferences, not only in the screen.
            assertEquals(other.url(), app.getSharedPreferences("serverData", Context.MODE_PRIVATE).getString("server", null));

            // Done closes settings, returning to the login screen.
            settings.findViewById(R.id.doneButton).performClick();
            assertTrue(settings.isFinishing());
            // Login goes only to the new server, which receives one validateDriver request and the
            // main server none.
            logIn(login, "dana", "truck123");
            follow(MainActivity.class);
            assertEquals(1, other.requests("validateDriver").size());
            assertEquals(0, backend.requests("validateDriver").size());
            // The device id sent with login is the one the settings screen showed.
            assertEquals(DriverApp.INSTANCE.getDriverDeviceId(), other.requests("validateDriver").get(0).getString("deviceId"));
        } finally {
            other.stop();
        }
    }

    @Test
    public void anInvalidTargetSystemIsRefused() throws Exception {
        SettingsActivity settings = openSettings(login);
        settings.findViewById(R.id.targetSystemButton).performClick();
        AlertDialog urlDialog = urlDialog();
        // The target-system button in the URL dialog opens a second dialog, found by its input
        // field.
        urlDialog.findViewById(R.id.setTargetSystemButton).performClick();
        AlertDialog targetDialog = (AlertDialog) showing(d -> d.findViewById(R.id.inputField) != null);
        EditText input = targetDialog.findViewById(R.id.inputField);

        // This value is refused: the dialog stays open and its container shows the error message.
        input.setText("SYS 1;");
        targetDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(targetDialog.isShowing());
        assertEquals(app.getString(R.string.error_msg_invalid_target_system),
                ((TextInputLayout) targetDialog.findViewById(R.id.targetSystemContainer)).getError().toString());

        // A value with a slash is accepted, and the dialog closes.
        input.setText("SYS/1");
        targetDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(targetDialog.isShowing());
        // Confirming the URL dialog tests the connection and waits until that test has finished.
        urlDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the server test", () -> !urlDialog.isShowing());
        JSONObject test = backend.requests("testServerConnection").get(0);
        // The test request carries the target system as lc_options.setsys. The value is also
        // stored and shown on the button.
        assertEquals("SYS/1", test.getJSONObject("lc_options").getString("setsys"));
        assertEquals("SYS/1", app.getSharedPreferences("serverData", Context.MODE_PRIVATE).getString("targetSystem", null));
        assertEquals("Target system: SYS/1", ((Button) urlDialog.findViewById(R.id.setTargetSystemButton)).getText().toString());
    }

    @Test
    public void theTimeZoneChoiceIsKept() throws Exception {
        Spinner zones = openSettings(login).findViewById(R.id.timeZone);
        // The index into TimeZone.getAvailableIDs is used as the spinner position, so the spinner
        // must list the ids in that order.
        zones.setSelection(Arrays.asList(java.util.TimeZone.getAvailableIDs()).indexOf("America/Chicago"));
        // Idling delivers the selection callback that sets Constants.TIME_ZONE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("America/Chicago", Constants.TIME_ZONE);

        // Overwriting the value and relaunching shows the choice is read back from storage on
        // start.
        Constants.TIME_ZONE = "UTC";
        launch();
        assertEquals("the next start uses it", "America/Chicago", Constants.TIME_ZONE);
    }

    @Test
    public void switchingTrackingOffStopsLocationUpdates() {
        // With tracking on, starting the service registers exactly one listener for location
        // updates.
        Constants.TRACK_LOCATION = true;
        startLocationController();
        LocationManager locations = app.getSystemService(LocationManager.class);
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());

        Switch tracking = openSettings(login).findViewById(R.id.trackLocationsCheckBox);
        assertTrue(tracking.isChecked());
        // Turning the switch off removes that listener and clears the flag.
        tracking.setChecked(false);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        assertFalse(Constants.TRACK_LOCATION);
    }

    @Test
    public void exitSendsTheFinalChangesAndEndsTheApp() throws Exception {
        Constants.TRACK_LOCATION = true;
        startLocationController();
        logIn(login, "dana", "truck123");
        MainActivity main = follow(MainActivity.class);
        ListView trips = main.findViewById(R.id.listView1);
        // Waits for the trip list and for replication to be idle, so the count below leaves only
        // the exit's request to come.
        waitFor("the trip list", () -> trips.getAdapter() != null && !trips.getAdapter().isEmpty()
                && !ReplicationController.Instance.isReplicating());
        int sent = backend.requests("submitTripChanges").size();

        // Back on the main screen asks to confirm exit; the positive button confirms it and leads
        // to ExitAppActivity.
        main.onBackPressed();
        AlertDialog confirm = (AlertDialog) alert(app.getString(R.string.alert_msg_exit_app));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ExitAppActivity exit = follow(ExitAppActivity.class);
        // The first request after the count is the exit's one, flagged as logging out and naming
        // the driver.
        JSONObject last = backend.requests("submitTripChanges").get(sent);
        assertTrue(last.getBoolean("loggingOut"));
        assertEquals("1001", last.getString("driver"));
        // Exit also stops location tracking before the process ends.
        assertTrue("location updates stopped",
                shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());

        // The exit screen finishes, but the process is not killed until the main looper has idled
        // for EXIT_KILL_APP_DELAY.
        assertTrue(exit.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.EXIT_KILL_APP_DELAY));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The drawer's Settings item, as the driver taps it. */
    private static SettingsActivity openSettings(Activity from) {
        ((NavigationView) from.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The drawer action starts the settings screen, and follow returns it.
        return follow(SettingsActivity.class);
    }

    /** The location service, as the splash screen starts it. */
    private void startLocationController() {
        // Built with an explicit intent, as the splash screen starts the service, so the tracking
        // flag decides whether updates are requested.
        Robolectric.buildService(LocationController.class, new Intent(app, LocationController.class)).create().startCommand(0, 1);
    }

    private static AlertDialog urlDialog() {
        // The URL dialog is the showing dialog that contains the server URL field.
        return (AlertDialog) showing(d -> d.findViewById(R.id.serverUrlField) != null);
    }

    private static String text(Activity activity, int id) {
        // The view at id must be a TextView; its current text is returned as a String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
