/*
 * Runs the app's replication, invoice, location, geocode and login requests against a local
 * Backend server. Each test checks both what the server received and what the app did with the
 * answer. The cases are a conflicting trip change, a refused invoice, locations sent once, a
 * refused geocode update, and failover from the main server to a backup and back. Replication runs
 * off the test thread, so tests trigger the ReplicationController and then poll with waitFor on
 * request counts and its isReplicating flag. The backup server and the location service that a
 * test starts are shut down in stopServices after each test.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.control.InvoiceController;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.entity.UpdateGeocodeEntity;
import com.beltebex.driver.utility.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.Backend;

/**
 * Each command family the app sends reaches the backend stand-in through the app's own
 * controllers and entities, and the answer takes effect in the app; then the answers the app
 * handles apart (CONFLICT, FAIL, the main server unreachable) on both transports.
 */
public class ServerCommandsTest extends SignedInTestBase {

    /**
     * Started only by the failover tests and null otherwise, which stopServices checks.
     */
    private Backend backup;

    @After
    public void stopServices() {
        if (backup != null)
            backup.stop();
        // The tracker instance is static, so it is stopped and cleared here and does not carry
        // into the next test.
        if (LocationController.INSTANCE != null)
            LocationController.INSTANCE.stopTrackingLocations();
        LocationController.INSTANCE = null;
    }

    @Test
    public void aTripChangedOnTheServerMeanwhileIsAConflictThatEndsTheReplication() throws Exception {
        startMain();
        // Changing the server's starting mileage makes its copy of the trip differ from the app's,
        // so the app's start of the trip meets a conflict.
        synchronized (backend) {
            backend.trip("0001", "5001").put("startingMileage", 99);
        }
        // Counting first means the wait below passes only on a new submission, not on one made at
        // startup.
        int sent = backend.requests("submitTripChanges").size();

        trip("5001").start(120);
        waitFor("replication", () -> backend.requests("submitTripChanges").size() > sent && !ReplicationController.Instance.isReplicating());

        // The conflict marks the replication as failed.
        assertTrue(ReplicationController.Instance.getLastReplicateFailed());
        // The server keeps its own values: the 120 sent by the app and a start date were not
        // applied.
        assertEquals(99, backend.trip("0001", "5001").getInt("startingMileage"));
        assertEquals("", backend.trip("0001", "5001").getString("startDate"));
    }

    @Test
    public void anInvoiceTheServerRefusesStaysToBeSentAgain() throws Exception {
        startMain();
        // A short base64 signature for invoice 990001, which the server refuses.
        String signature = Base64.encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}, Base64.NO_WRAP);
        InvoiceController.Instance.addInvoice(signature, "990001", "0001", "Nobody");

        // Each replication sends the unsent invoice once; the counts 1 and then 2 show the refused
        // invoice was queued again.
        replicate();
        waitFor("the invoice", () -> backend.requests("sendInvoice").size() == 1);
        replicate();
        waitFor("the refused invoice again", () -> backend.requests("sendInvoice").size() == 2);

        // Nothing was stored on the server, and the app still counts the invoice as unsent.
        assertEquals(0, backend.list("invoices").length());
        assertTrue(InvoiceController.Instance.hasUnsentInvoices());
    }

    @Test
    public void recordedLocationsAreSentWithReplicationOnceOnly() throws Exception {
        startMain();
        startTrip5001();
        LocationController tracker = startLocationTracking();

        // A fix is simulated after a full location interval, then saved is polled until the
        // tracker keeps exactly one location.
        fix(39.78, -89.65);
        waitFor("location recorded", () -> saved(tracker::saveLocations, "locations").length() == 1);
        replicate();
        // A second replication must not send the same location again.
        replicate();

        // A single writeLocations request reached the server, with the coordinates of the fix.
        assertEquals(1, backend.requests("writeLocations").size());
        JSONObject location = backend.list("locations").getJSONObject(0);
        assertEquals(39.78, location.getDouble("latitude"), 0.0001);
        assertEquals(-89.65, location.getDouble("longitude"), 0.0001);
        // After a successful send the tracker keeps no locations.
        assertEquals(0, saved(tracker::saveLocations, "locations").length());
    }

    @Test
    public void aGeocodeUpdateTheServerRefusesShowsItsReason() throws Exception {
        startMain();
        startLocationTracking();
        Intent intent = new Intent().putExtra("tripCompany", "0001").putExtra("tripNumber", "5001").putExtra("stopNumber", 1)
                .putExtra("currentLatitude", "39.8017").putExtra("currentLongitude", "-89.6437");
        UpdateGeocodeActivity screen = start(intent, UpdateGeocodeActivity.class);
        // Dismisses the dialog shown when the screen opens, so that the latest dialog checked
        // below is the refusal.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The screen's Update button, for a stop the server does not know
        new UpdateGeocodeEntity().sendUpdateRequest(39.8021, -89.6442, "0001", "5001", 9);
        // Polls the latest dialog's title, since the refusal arrives from a background request.
        waitFor("refusal", () -> "Geocode update failed".equals(title(ShadowAlertDialog.getLatestAlertDialog())));
        assertEquals("Stop 9 of trip 5001 was not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal leaves the geocode screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void entityRequestsFallBackToTheBackupAndAFailedReplicationLetsTheNextOneRun() throws Exception {
        startMain();
        // The backup is started and registered before the main server is stopped, so the next
        // requests can fail over to it.
        backup = Backend.start();
        Constants.BACKUP_SERVER_URL = backup.url();
        backend.stop();

        replicate(backup);
        // The request marks itself as sent to the backup, and the app then keeps the backup as its
        // SERVER_URL.
        assertEquals("backup", backup.requests("submitTripChanges").get(0).getString("urlType"));
        assertEquals(backup.url(), Constants.SERVER_URL);
        assertFalse(ReplicationController.Instance.getLastReplicateFailed());

        // With both servers down the replication runs to completion as failed.
        backup.stop();
        ReplicationController.Instance.replicationCheck();
        waitFor("failed replication", () -> !ReplicationController.Instance.isReplicating());
        assertTrue(ReplicationController.Instance.getLastReplicateFailed());
        // The failure resets SERVER_URL to the main address, so the next run tries the main server
        // first.
        assertEquals(Constants.MAIN_SERVER_URL, Constants.SERVER_URL);

        // The main server is back: the next replication goes out and is answered
        backend = new Backend(new JSONObject(backup.data().toString()), backend.port());
        replicate();
        // The failure before this one does not block this run, which now succeeds.
        assertFalse(ReplicationController.Instance.getLastReplicateFailed());
    }

    @Test
    public void loginFallsBackToTheBackupWhichLaterRequestsThenUse() throws Exception {
        backup = Backend.start();
        Constants.BACKUP_SERVER_URL = backup.url();
        backend.stop();

        // Login happens with the main server already stopped.
        logIn("dana", "truck123");
        // The operator lookup follows login, so waiting for it means both requests have been made.
        waitFor("operators from the backup", () -> !backup.requests("retrieveOperatorLookup").isEmpty());

        assertEquals("backup", backup.requests("validateDriver").get(0).getString("urlType"));
        assertEquals(backup.url(), Constants.SERVER_URL);
        assertEquals("backup", backup.requests("retrieveOperatorLookup").get(0).getString("urlType"));
    }

    // ---- helpers ----

    private void startTrip5001() {
        // Counting first means the wait passes only on the start-of-trip submission.
        int sent = backend.requests("submitTripChanges").size();
        trip("5001").start(0);
        waitFor("trip started", () -> backend.requests("submitTripChanges").size() > sent && !ReplicationController.Instance.isReplicating());
    }

    private void replicate(Backend server) {
        // Triggers a replication, then waits until the given server has a submitTripChanges
        // request and no replication is running.
        ReplicationController.Instance.replicationCheck();
        waitFor("replication", () -> !server.requests("submitTripChanges").isEmpty() && !ReplicationController.Instance.isReplicating());
    }

    private LocationController startLocationTracking() {
        // Creates the tracking service and runs its start command with start id 1, returning the
        // running instance.
        return Robolectric.buildService(LocationController.class).create().startCommand(0, 1).get();
    }

    /** A GPS fix, as the location service of the device reports it. */
    private void fix(double latitude, double longitude) {
        // The tracker takes a fix once a location interval has passed since the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.LOCATION_INTERVAL));
        // A GPS fix with 10 m accuracy, stamped with the current wall and elapsed times.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow LocationManager passes the fix to the listeners registered for updates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Lets a controller's save method, which takes an Editor, be passed as a method reference.
     */
    private interface Saver {
        void save(SharedPreferences.Editor editor);
    }

    /** What a controller would keep in the saved data now. */
    private JSONArray saved(Saver saver, String key) {
        // Uses a scratch preferences file so the probe does not change what the app itself has
        // saved.
        SharedPreferences preferences = app.getSharedPreferences("backend2-probe", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        saver.save(editor);
        editor.commit();
        try {
            // A key the saver did not write reads as an empty array.
            return new JSONArray(preferences.getString(key, "[]"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String title(AlertDialog dialog) {
        // Returns null when there is no dialog or it has no title, so waitFor can poll before the
        // dialog appears without throwing.
        return dialog == null || shadowOf(dialog).getTitle() == null ? null : shadowOf(dialog).getTitle().toString();
    }
}
