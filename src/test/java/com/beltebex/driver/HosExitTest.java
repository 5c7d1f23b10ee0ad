/*
 * Drives the app's exit path with HOS turned on and checks what the backend ends up holding. The
 * test logs in, waits for the first sync to settle, confirms the exit dialog and follows into
 * ExitAppActivity. It then expects three things: a driver logout event in the stored ELD records,
 * a closed ELD connection, and a final trip-changes submission flagged as logging out.
 * hasLogoutEvent scans every stored record under the backend's lock.
 */
package com.beltebex.driver;

import static com.beltebex.driver.AppStartTest.alert;
import static com.beltebex.driver.StartApp.follow;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.control.ReplicationController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Iterator;
import java.util.List;

/** With HOS on (behind the licence check, as HosTestBase turns it on): exit logs the HOS driver out first. */
public class HosExitTest extends HosTestBase {

    @Test
    public void exitRecordsTheHosLogoutThenSendsTheFinalChanges() throws Exception {
        Intent[] next = logIn();
        MainActivity main = start(MainActivity.class, next[0]);
        // Waiting until replication has started, is idle and has sent exactly one retrieveTrips
        // request means the login sync is done, so later requests come from the exit itself.
        waitFor("the trips", () -> ReplicationController.Instance.isReplicationStarted() && !ReplicationController.Instance.isReplicating()
                && backend.requests("retrieveTrips").size() == 1);

        main.onBackPressed();
        ((AlertDialog) alert(app.getString(R.string.alert_msg_exit_app))).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(ExitAppActivity.class);

        assertTrue("the driver's logout is in the ELD records", hasLogoutEvent());
        assertFalse("the ELD connection is closed", BlueLinkCommService.INSTANCE.isStarted());
        // The very last backend request must be the trip submission with loggingOut true, so the
        // logout data is sent after every other change.
        List<JSONObject> requests = backend.requests();
        JSONObject last = requests.get(requests.size() - 1);
        assertTrue(last.optString("command").equals("submitTripChanges") && last.getBoolean("loggingOut"));
    }

    private boolean hasLogoutEvent() throws Exception {
        // Reads under the backend's lock, the same lock the screen tests take before touching its
        // data.
        synchronized (backend) {
            JSONObject records = backend.data().getJSONObject("eldRecords");
            for (Iterator<String> keys = records.keys(); keys.hasNext(); ) {
                JSONArray events = records.getJSONObject(keys.next()).getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    // Type "5" code "2" is taken as the driver logout; the screen tests read type
                    // "5" code "1" as the login.
                    if ("5".equals(event.optString("type")) && "2".equals(event.optString("code"))) return true;
                }
            }
        }
        return false;
    }
}
