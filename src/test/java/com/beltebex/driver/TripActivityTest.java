/*
 * Tests the started trip's screen: reordering stops by dragging in sort mode, adding, working and
 * removing stops, changing the starting mileage and navigating. Stop rows live in a RecyclerView
 * read through stopRow and stopName, which idle the main looper so rows are laid out before they
 * are read. The menu_sort item is clicked once to enter sort mode and once to leave it. Changes
 * are checked on the app's Trip objects at once and on the backend's stored trip after replicate,
 * or in the skipStopExceptions a reorder produces when the control file sets
 * driverExceptionEventTrigger to S.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.beltebex.driver.control.ExceptionController;
import com.beltebex.driver.object.Stop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Working a started trip on TripActivity. */
public class TripActivityTest extends TripsTestBase {

    @Test
    public void stopsAreReorderedByDragAndDropAndTheSwapReachesTheServer() throws Exception {
        // Trigger S is set because the test expects the reorder to be reported as a skip-stop
        // exception.
        controlFile("driverExceptionEventTrigger", "S");
        TripActivity screen = startedTrip("5001");
        assertEquals("Corner Market", stopName(screen, 0));
        assertEquals("Hill Cafe", stopName(screen, 1));

        // The first click turns sort mode on and drag moves row 1 to row 0's place; the second
        // click ends sorting before replicate sends the change.
        shadowOf(screen).clickMenuItem(R.id.menu_sort);
        drag(screen, 1, 0);
        assertEquals("Hill Cafe", stopName(screen, 0));
        shadowOf(screen).clickMenuItem(R.id.menu_sort);
        replicate();

        // Exactly one exception, its old order led by Corner Market and its new order by Hill
        // Cafe, matching the server's new first stop.
        JSONArray exceptions = backend.list("skipStopExceptions");
        assertEquals(1, exceptions.length());
        assertEquals("Corner Market", exceptions.getJSONObject(0).getJSONArray("oldStopOrder").getJSONObject(0).getString("name"));
        assertEquals("Hill Cafe", exceptions.getJSONObject(0).getJSONArray("newStopOrder").getJSONObject(0).getString("name"));
        assertEquals("Hill Cafe", serverTrip("5001").getJSONArray("stops").getJSONObject(0).getString("name"));
    }

    @Test
    public void aStopAddedAfterTheDepartedStopsWhileSortingIsNoSwap() throws Exception {
        controlFile("driverExceptionEventTrigger", "S");
        TripActivity screen = startedTrip("5001");
        // With every stop departed, the Fuel stop added during sorting lands at row 2, after both,
        // and ending sorting leaves no unsent exception.
        for (Stop stop : trip("5001").getStops()) stop.setDeparted(true);
        shadowOf(screen).clickMenuItem(R.id.menu_sort);
        shadowOf(screen).clickMenuItem(R.id.menu_addstop);
        // Spinner position 1 of the add-stop dialog is the Fuel stop.
        find(dialog(), Spinner.class).setSelection(1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Fuel", stopName(screen, 2));
        shadowOf(screen).clickMenuItem(R.id.menu_sort);
        assertTrue(ExceptionController.Instance.getUnsentSkipStopExceptions().isEmpty());
    }

    @Test
    public void whileAStopIsArrivedNoOtherStopIsMovedBeforeItOrArrived() throws Exception {
        TripActivity screen = startedTrip("5001");
        // With stop 0 arrived, its row shows no drag handle in sort mode.
        trip("5001").getStops().get(0).setArrived(true);
        shadowOf(screen).clickMenuItem(R.id.menu_sort);
        assertEquals(View.INVISIBLE, stopRow(screen, 0).itemView.findViewById(R.id.dragNDropHandle).getVisibility());

        // Dragging row 1 onto row 0 is expected to change nothing: Corner Market stays first with
        // stop number 1.
        drag(screen, 1, 0);
        assertEquals("Corner Market", stopName(screen, 0));
        assertEquals(1, trip("5001").getStops().get(0).getStopNumber());

        shadowOf(screen).clickMenuItem(R.id.menu_sort);
        // Row 1 first asks about the COD payment; arriving there is then refused while stop 1 is
        // arrived, with a dialog naming stop 1.
        StopActivity stop = openStop(screen, 1);
        press(AlertDialog.BUTTON_POSITIVE); // payment of the COD customer confirmed
        stop.findViewById(R.id.doButton).performClick();
        assertEquals(stop.getString(R.string.alert_message_unable_to_arrive, 1), dialogMessage());
        assertFalse(trip("5001").findStop(2).isArrived());
    }

    @Test
    public void aGasStopIsAddedWorkedAndItsFuelReported() throws Exception {
        TripActivity screen = startedTrip("5002");
        shadowOf(screen).clickMenuItem(R.id.menu_addstop);
        find(dialog(), Spinner.class).setSelection(1);
        press(AlertDialog.BUTTON_POSITIVE);
        // The added Fuel stop shows at row 0 of trip 5002.
        assertEquals("Fuel", stopName(screen, 0));

        StopActivity stop = openStop(screen, 0);
        // The first press arrives and the second opens the fuel dialog, whose gallons, price and
        // ticket fields are found by their ids.
        stop.findViewById(R.id.doButton).performClick();
        stop.findViewById(R.id.doButton).performClick();
        android.app.Dialog fuel = dialog();
        ((EditText) fuel.findViewById(R.id.gallons)).setText("40.5");
        ((EditText) fuel.findViewById(R.id.price)).setText("3.1");
        ((EditText) fuel.findViewById(R.id.ticket)).setText("T-77");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(stop.isFinishing());
        replicate();

        // On the server the added stop has code GAS, is miscellaneous, holds 40.5 gallons and
        // ticket T-77, and has a departed time, so confirming the fuel dialog also departed it.
        JSONObject added = serverTrip("5002").getJSONArray("stops").getJSONObject(0);
        assertEquals("Fuel", added.getString("name"));
        assertEquals("GAS", added.getString("code"));
        assertTrue(added.getBoolean("miscellaneous"));
        assertEquals(40.5, added.getDouble("gallons"), 0);
        assertEquals("T-77", added.getString("fuelTicket"));
        assertTrue(!added.getString("departedTime").isEmpty());
    }

    @Test
    public void theStartingMileageIsChanged() throws Exception {
        TripActivity screen = startedTrip("5002");
        // The dialog starts from the 20 startedTrip entered; the new 25 reaches the server after
        // replicate.
        shadowOf(screen).clickMenuItem(R.id.menu_changeMileage);
        EditText mileage = find(dialog(), EditText.class);
        assertEquals("20", mileage.getText().toString());
        mileage.setText("25");
        press(AlertDialog.BUTTON_POSITIVE);
        replicate();
        assertEquals(25, serverTrip("5002").getInt("startingMileage"));
    }

    @Test
    public void theDriverNavigatesToAStopWithTheChosenApp() throws Exception {
        TripActivity screen = startedTrip("5002");
        // The default app gets a geo URI whose query is the stop's name and coordinates,
        // URL-encoded with @ as %40 and the comma as %2C.
        View navigate = stopRow(screen, 0).itemView.findViewById(R.id.navigateButton);
        navigate.performClick();
        Intent intent = nextIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("geo:0,0?q=Corner%20Market%4039.8017%2C-89.6437", intent.getDataString());

        // Choosing position 1 in the navigation-app dialog makes the same button open a web route
        // from the current location to the stop's coordinates.
        shadowOf(screen).clickMenuItem(R.id.menu_change_nav_app);
        find(dialog(), Spinner.class).setSelection(1);
        press(AlertDialog.BUTTON_POSITIVE);
        navigate.performClick();
        assertEquals("https://hammerapp.com/app/route/current-location/39.8017,-89.6437/", nextIntent().getDataString());
    }

    @Test
    public void aStopIsRemovedFromTheTrip() throws Exception {
        TripActivity screen = startedTrip("5001");
        // Long-clicking row 1 and confirming removes that stop; the removeTransactionsFromTrip
        // request carries its transaction 880002.
        stopRow(screen, 1).itemView.findViewById(R.id.stopRowContainer).performLongClick();
        press(AlertDialog.BUTTON_POSITIVE);

        // Removal goes through its own request, not replicate, so the test waits for the model to
        // drop the stop.
        waitFor("the stop to go", () -> trip("5001").getStops().size() == 1);
        JSONObject request = backend.requests("removeTransactionsFromTrip").get(0);
        assertEquals("880002", request.getJSONArray("transactions").getJSONObject(0).getString("refr"));
        assertEquals(1, serverTrip("5001").getJSONArray("stops").length());
        // Two rows are expected once one stop is left; the row after the stops is the kind that,
        // in TripRestoreTest, opens the post-trip inspection.
        waitFor("the row to go", () -> ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.recyclerview1)).getAdapter().getItemCount() == 2);
    }
}
