/*
 * Tests the app's start under Robolectric against the test backend, from the launcher or the login
 * screen to the trip list. Each test drives the screens, then checks the requests the backend
 * recorded, the "serverData" preferences, the static Constants flags and the SessionController
 * state left behind, and the dialogs and toasts shown. The showing and alert helpers poll
 * Robolectric's shown dialogs through the base class's waitFor, so answers from background threads
 * can arrive before a check fails. JUnit runs the base class's @Before methods first, so app and
 * backend are ready when freshStart runs.
 */
package com.beltebex.driver;

import static com.beltebex.driver.StartApp.configure;
import static com.beltebex.driver.StartApp.follow;
import static com.beltebex.driver.StartApp.launch;
import static com.beltebex.driver.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beltebex.driver.control.MessageController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.utility.Constants;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Predicate;

import backend.Backend;

/** The app's start, from the launcher through the server setting and the licence check to login and the trip list. */
public class AppStartTest extends AppTestBase {

    /**
     * Preferences that keep the chosen server URL under "server"; the base class already stored
     * the backend URL there, so tests of the server setting clear them first.
     */
    private SharedPreferences serverData;

    /** A fresh start: the delivery app not yet enabled (Robolectric keeps static state between tests). */
    @Before
    public void freshStart() {
        serverData = app.getSharedPreferences("serverData", Context.MODE_PRIVATE);
        // The flag is static and survives an earlier test; the first test needs it false to show
        // that the refused licence check turns it on.
        Constants.DRIVER_APP_ENABLED = false;
    }

    @Test
    public void launcherLogsTheDriverInAndShowsTheirTrips() throws Exception {
        // With the stored URL gone, the saved "server" value checked below must come from the
        // configured serverUrl.
        serverData.edit().clear().commit();
        configure(app, "serverUrl=" + backend.url());

        launch();
        LoginActivity login = follow(LoginActivity.class);
        assertEquals(backend.url(), serverData.getString("server", null));
        // Each of the three start requests reaches the backend exactly once before the login
        // screen: the connection test, the licence check and the system settings.
        assertEquals(1, backend.requests("testServerConnection").size());
        assertEquals(1, backend.requests("validateHOSLicensing").size());
        assertFalse("the licence is refused: delivery only", Constants.HOS_ENABLED);
        assertTrue(Constants.DRIVER_APP_ENABLED);
        assertEquals(1, backend.requests("getSystemSettings").size());

        // Empties the operator list so that the wait below, on exactly two names, sees only the
        // operators fetched at login.
        MessageController.Instance.populateOperatorLookup(new JSONArray());
        logIn(login, "dana", "truck123");
        MainActivity main = follow(MainActivity.class);
        ListView trips = main.findViewById(R.id.listView1);
        // The trips load in the background, so the screen's texts are read only once the list's
        // adapter holds rows.
        waitFor("the trip list", () -> trips.getAdapter() != null && !trips.getAdapter().isEmpty());
        String screen = texts(main.getWindow().getDecorView());
        assertTrue(screen, screen.startsWith("Dana Miller\nTrip: 5001 Route: R12\n"));
        assertTrue(screen, screen.contains("Trip: 5002 "));
        assertFalse("lee's trip", screen.contains("6001"));
        assertEquals("1001", backend.requests("retrieveTrips").get(0).getString("driver"));
        waitFor("the operators fetched at login", () -> MessageController.Instance.getOperatorName().size() == 2);
        assertEquals(Arrays.asList("Dispatch", "Accounting"), MessageController.Instance.getOperatorName());
    }

    @Test
    public void emptyOrUnreachableServerUrlsAreRefusedAndAGoodOneKept() throws Exception {
        serverData.edit().clear().commit();
        // A backend started and then stopped leaves a URL on which nothing answers, which gives an
        // unreachable server.
        Backend gone = Backend.start();
        String unreachable = gone.url();
        gone.stop();
        configure(app, "serverUrl=" + unreachable);

        launch();
        // A failed connection shows an error alert and a URL dialog filled with the configured
        // URL; the dialog is found by its URL field.
        Dialog error = alert("Could not connect to the server.");
        AlertDialog urlDialog = (AlertDialog) showing(d -> d.findViewById(R.id.serverUrlField) != null);
        EditText urlField = urlDialog.findViewById(R.id.serverUrlField);
        assertEquals(unreachable, urlField.getText().toString());

        // An empty URL is refused on the field's container, and the dialog stays open.
        urlField.setText("");
        urlDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("A server URL is required", ((TextInputLayout) urlDialog.findViewById(R.id.serverUrlContainer)).getError().toString());

        urlField.setText(unreachable);
        urlDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The first error is dismissed so that alert, which matches only showing dialogs, finds
        // the new error from this retry.
        error.dismiss();
        alert("Could not connect to the server.");
        assertTrue(urlDialog.isShowing());
        assertNull(serverData.getString("server", null));

        urlField.setText(backend.url());
        urlDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(LoginActivity.class);
        assertFalse(urlDialog.isShowing());
        assertEquals(backend.url(), serverData.getString("server", null));
        assertEquals(1, backend.requests("validateHOSLicensing").size());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = splashLeavesLogin();
        logIn(login, "dana", "wrong");
        alert("Invalid user ID or password");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(SessionController.Instance.isLoggedIn());
    }

    @Test
    public void withoutNetworkTheLastCredentialsLogInOffline() {
        logIn(splashLeavesLogin(), "dana", "truck123");
        follow(MainActivity.class);
        // Reads every stored credential value as text, so the password must not appear there in
        // plain form.
        assertFalse("credentials are kept encrypted",
                app.getSharedPreferences("userCredentials", Context.MODE_PRIVATE).getAll().toString().contains("truck123"));
        // Stopping the backend cuts the app off from the server, and the session is signed out so
        // the next login starts fresh.
        backend.stop();
        SessionController.Instance.setLoggedIn(false);

        LoginActivity login = splashLeavesLogin();
        logIn(login, "dana", "other");
        // Offline, a password that differs from the stored one is refused with the network failure
        // message.
        alert(app.getString(R.string.error_msg_network_fail));
        assertFalse(SessionController.Instance.isLoggedIn());

        logIn(login, "dana", "truck123");
        follow(MainActivity.class);
        // The right password restores the stored name and employee number without the server, and
        // the toast says so.
        assertTrue(SessionController.Instance.isLoggedIn());
        assertEquals("Dana Miller", SessionController.Instance.getName());
        assertEquals("1001", SessionController.Instance.getEmployee());
        assertEquals(app.getString(R.string.toast_activity_login_restored_offline_data), ShadowToast.getTextOfLatestToast());
    }

    /** The login screen as the splash screen opens it once the licence check has been refused (delivery only). */
    private LoginActivity splashLeavesLogin() {
        // Sets the flag as the refused licence check leaves it, then builds the login screen
        // directly, skipping the launcher and its requests.
        Constants.DRIVER_APP_ENABLED = true;
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Waits for a shown dialog that matches. */
    static Dialog showing(Predicate<Dialog> matches) {
        // A one-element array, since the lambda can't assign a local. found[0] keeps a match
        // across polls, and when several shown dialogs match, the last one in Robolectric's list
        // wins.
        Dialog[] found = new Dialog[1];
        waitFor("a dialog", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && matches.test(dialog)) found[0] = dialog;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for a shown alert whose message is that text. */
    static Dialog alert(String message) {
        return showing(d -> {
            TextView view = d.findViewById(android.R.id.message);
            // Dialogs without the standard message view never match; contentEquals compares the
            // shown CharSequence without converting it.
            return view != null && message.contentEquals(view.getText());
        });
    }
}
