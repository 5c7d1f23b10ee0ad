/*
 * Works stops of started trips on StopActivity, whose single action button changes its label as
 * the stop goes from arrived to docked to departed. Each test starts a trip through startedTrip,
 * presses the button and answers the dialogs it raises with press and dialogMessage, then, where a
 * change must reach the server, calls replicate and reads the backend's stored trip or its
 * skipStopExceptions list. Contacts, tasks and transactions are ListViews, so populateItems builds
 * their rows before a child is touched.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.beltebex.driver.object.Stop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Working a stop on StopActivity (arrive, dock, finish, depart and what each asks for). */
public class StopActivityTest extends TripsTestBase {

    /**
     * The button's label is the only sign of the step the stop is at, so the tests read it instead
     * of the stop's flags.
     */
    private String action(StopActivity stop) {
        return ((Button) stop.findViewById(R.id.doButton)).getText().toString();
    }

    @Test
    public void aStopIsArrivedDockedFinishedAndDeparted() throws Exception {
        // With askTemperatureAtStop on in the control file, arriving asks for a temperature.
        controlFile("askTemperatureAtStop", true);
        TripActivity screen = startedTrip("5001");
        // Row 0 is the stop the test later reaches as findStop(1) and as stop 0 of the server's
        // trip.
        StopActivity stop = openStop(screen, 0);

        // The contact of the stop's customer is called from the stop.
        ListView contacts = stop.findViewById(R.id.contactsView);
        // populateItems makes the list build its rows so getChildAt(0) has a row to return.
        shadowOf(contacts).populateItems();
        contacts.getChildAt(0).findViewById(R.id.phoneView).performClick();
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:217-555-0112", call.getDataString());

        // The first press arrives; the temperature dialog keeps OK disabled until a value is
        // typed, and 36.5 is what the server later holds.
        stop.findViewById(R.id.doButton).performClick();
        EditText temperature = find(dialog(), EditText.class);
        assertFalse(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        temperature.setText("36.5");
        press(AlertDialog.BUTTON_POSITIVE);

        // Docking a stop with a single transaction opens TransactionActivity for 880001 directly;
        // the last test shows two transactions go through a list instead.
        assertEquals("Dock", action(stop));
        stop.findViewById(R.id.doButton).performClick();
        Intent transaction = nextIntent();
        assertEquals(TransactionActivity.class.getName(), transaction.getComponent().getClassName());
        assertEquals("880001", transaction.getStringExtra("transactionNumber"));

        // Delivering the order (helper "delivery") finishes its transaction; the driver comes back.
        trip("5001").findStop(1).getTransactions().get(0).setFinished(true);
        // resume pauses and resumes the screen and idles the main looper, so the transaction
        // finished on the model is picked up and Depart is offered.
        resume(stop);
        assertEquals("Depart", action(stop));
        stop.findViewById(R.id.doButton).performClick();
        // Departing is refused while the stop's task is unchecked; checking the first task lets
        // the depart close the screen.
        assertEquals("All tasks must be completed before departing", ShadowToast.getTextOfLatestToast());
        assertFalse(trip("5001").findStop(1).isDeparted());

        ListView tasks = stop.findViewById(R.id.tasksView);
        shadowOf(tasks).populateItems();
        tasks.getChildAt(0).findViewById(R.id.taskCheck).performClick();
        stop.findViewById(R.id.doButton).performClick();
        assertTrue(stop.isFinishing());
        // replicate fires the app's replication timer and waits for the answer, so all four times,
        // the temperature and the completed task can be read on the server's copy.
        replicate();

        JSONObject served = serverTrip("5001").getJSONArray("stops").getJSONObject(0);
        for (String time : new String[] {"arrivedTime", "dockedTime", "finishedTime", "departedTime"})
            assertFalse(time, served.getString(time).isEmpty());
        assertEquals(36.5, served.getDouble("temperature"), 0);
        assertTrue(served.getJSONArray("tasks").getJSONObject(0).getBoolean("completed"));
    }

    @Test
    public void arrivingOutOfOrderSkipsTheEarlierStopAndReportsIt() throws Exception {
        // Opening the second stop first asks to confirm the COD customer's payment.
        TripActivity screen = startedTrip("5001");
        StopActivity stop = openStop(screen, 1);
        press(AlertDialog.BUTTON_POSITIVE); // payment of the COD customer confirmed

        // Arriving at stop 2 while stop 1 is not done asks whether to skip it; after skipping, the
        // arrived Hill Cafe is the trip's first stop.
        stop.findViewById(R.id.doButton).performClick();
        press(AlertDialog.BUTTON_POSITIVE); // "Skip" the uncompleted stop 1
        Stop first = trip("5001").getStops().get(0);
        assertEquals("Hill Cafe", first.getName());
        assertTrue(first.isArrived());
        replicate();

        // The skip reaches the server as a skipStopExceptions entry naming the skipped Corner
        // Market and trip 5001, and the server's first stop is the arrived Hill Cafe.
        JSONObject exception = backend.list("skipStopExceptions").getJSONObject(0);
        assertEquals("Corner Market", exception.getJSONObject("skippedStop").getString("name"));
        assertEquals("5001", exception.getString("trip"));
        JSONObject served = serverTrip("5001").getJSONArray("stops").getJSONObject(0);
        assertEquals("Hill Cafe", served.getString("name"));
        assertFalse(served.getString("arrivedTime").isEmpty());
    }

    @Test
    public void aTripThatProhibitsOutOfOrderStopsRefusesThem() throws Exception {
        // The flag is set on the server's trip before startedTrip downloads it.
        serverTripField("5001", "prohibitOutOfOrderStops", true);
        TripActivity screen = startedTrip("5001");
        // In a trip with this flag the sort menu only shows a toast.
        shadowOf(screen).clickMenuItem(R.id.menu_sort);
        assertEquals(screen.getString(R.string.toast_drag_and_drop_prohibited), ShadowToast.getTextOfLatestToast());

        StopActivity stop = openStop(screen, 1);
        press(AlertDialog.BUTTON_POSITIVE);
        // Arriving out of order is refused with a dialog naming stop 1, with no skip offered, and
        // stop 2 stays unarrived.
        stop.findViewById(R.id.doButton).performClick();
        assertEquals(stop.getString(R.string.alert_message_out_of_order_stops_prohibited, 1), dialogMessage());
        assertFalse(trip("5001").findStop(2).isArrived());
    }

    @Test
    public void aStopCannotBeDepartedBeforeItsMinimumDuration() throws Exception {
        TripActivity screen = startedTrip("5002");
        shadowOf(screen).clickMenuItem(R.id.menu_addstop);
        // The new stop is expected at row 0 of trip 5002.
        find(dialog(), Spinner.class).setSelection(2); // "Break", 30 minutes at least
        press(AlertDialog.BUTTON_POSITIVE);
        replicate(); // the stop comes back from the server before the driver gets there
        StopActivity stop = openStop(screen, 0);

        // The first press arrives; departing right after is refused because the Break's 30 minutes
        // have not passed, and the dialog only needs to mention 30.
        stop.findViewById(R.id.doButton).performClick();
        assertEquals("Depart", action(stop));
        stop.findViewById(R.id.doButton).performClick();
        assertTrue(dialogMessage().contains("30"));
        assertFalse(trip("5002").getStops().get(0).isDeparted());
    }

    @Test
    public void aStopWithSeveralTransactionsListsThemOnceDocked() throws Exception {
        // Before the trip is downloaded, its first stop gets a second transaction copied from its
        // first, with refr and number 880005.
        serverData(data -> {
            JSONArray transactions = serverTrip("5001").getJSONArray("stops").getJSONObject(0).getJSONArray("transactions");
            transactions.put(new JSONObject(transactions.getJSONObject(0).toString()).put("refr", "880005").put("number", "880005"));
        });
        TripActivity screen = startedTrip("5001");
        StopActivity stop = openStop(screen, 0);
        // Arrive, then dock; with two transactions docking starts StopTransactionsActivity instead
        // of TransactionActivity.
        stop.findViewById(R.id.doButton).performClick();
        stop.findViewById(R.id.doButton).performClick();

        StopTransactionsActivity list = open(StopTransactionsActivity.class);
        ListView rows = list.findViewById(R.id.listView1);
        shadowOf(rows).populateItems();
        assertEquals(2, rows.getChildCount());
        // Row 1 opens transaction 880005, marked as part of the active trip.
        shadowOf(rows).performItemClick(1);
        Intent transaction = nextIntent();
        assertEquals(TransactionActivity.class.getName(), transaction.getComponent().getClassName());
        assertEquals("880005", transaction.getStringExtra("transactionNumber"));
        assertTrue(transaction.getBooleanExtra("activeTrip", false));
    }
}
