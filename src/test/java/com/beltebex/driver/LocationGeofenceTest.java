/*
 * Runs the location features end to end, with Play Services location and maps replaced by shadows.
 * Each test logs in, starts a trip, and then moves the device, fires geofence transitions or works
 * the geocode screen. The main looper clock is advanced to run the app's timers, and the test
 * waits for the backend to record what the app sent. The static shadow state, the location service
 * singleton and every screen opened through the shared steps are reset after each test, so none of
 * them leaks into the next.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.control.ExceptionController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.utility.Constants;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import devices.PlayServicesLocation;
import devices.PlayServicesMaps;

/** Location tracking, location exceptions, geofences, geocode updates and the debug screen. */
@Config(shadows = {PlayServicesLocation.ShadowGoogleApiAvailability.class, PlayServicesLocation.ShadowFusedLocationProviderClient.class,
        PlayServicesLocation.ShadowGeofencingClient.class, PlayServicesMaps.ShadowSupportMapFragment.class, PlayServicesMaps.ShadowGoogleMap.class,
        PlayServicesMaps.ShadowMarker.class, PlayServicesMaps.ShadowBitmapDescriptorFactory.class, PlayServicesMaps.ShadowCameraUpdateFactory.class})
public class LocationGeofenceTest extends AppTestBase {

    // Set only by tests that start the location service. It stays null otherwise, and teardown
    // then skips stopping it.
    private ServiceController<LocationController> tracker;

    @After
    public void stopTracking() {
        // The shadows keep fake locations, geofences and maps in static fields, which outlive a
        // single test.
        PlayServicesLocation.reset();
        PlayServicesMaps.reset();
        if (tracker != null) {
            // Location updates are removed before the service is destroyed.
            tracker.get().stopTrackingLocations();
            tracker.destroy();
        }
        // The static singleton is cleared so the next test cannot reach this test's destroyed
        // service through it.
        LocationController.INSTANCE = null;
        QcGeoSteps.closeAll();
    }

    /** The location service as SplashActivity starts it once the driver allowed locations. */
    private void startLocationController() {
        // Creating the service and then delivering one start command (flags 0, start id 1) follows
        // the order the system uses.
        tracker = Robolectric.buildService(LocationController.class, new Intent(app, LocationController.class)).create().startCommand(0, 1);
    }

    /** Time passes on the device (its clock, timers and the app's scheduled work). */
    private static void pass(Duration time) {
        // Robolectric's paused main looper runs every task posted with a delay up to the new time,
        // including the app's periodic work.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void locationsOfTheDrivenTripReachTheServerWithTheNextSync() throws Exception {
        QcGeoSteps.logIn();
        startLocationController();
        QcGeoSteps.startTrip(trip("5002"), 18);

        pass(Duration.ofSeconds(61));   // a fix counts once the location interval (60 s) has passed
        PlayServicesLocation.moveTo(39.8017, -89.6437);
        pass(Duration.ofSeconds(61));
        PlayServicesLocation.moveTo(39.8117, -89.6437);   // 1.1 km on
        // One replication interval lets the periodic sync run once and upload the stored fixes.
        pass(Duration.ofMillis(Constants.REPLICATION_INTERVAL));

        waitFor("the locations sent", () -> backend.list("locations").length() == 2);
        // Index 1 is the later fix, the one 1.1 km on.
        JSONObject second = backend.list("locations").getJSONObject(1);
        assertEquals(39.8117, second.getDouble("latitude"), 1e-6);
        assertEquals(-89.6437, second.getDouble("longitude"), 1e-6);
        // The driver id comes from the logged-in session.
        assertEquals("1001", backend.requests("writeLocations").get(0).getString("driver"));
    }

    @Test
    public void standingStillPastTheExceptionIntervalRaisesALocationException() throws Exception {
        // With a 1 second interval, standing still for just over a second is enough to raise the
        // exception.
        controlFile("locationExceptionInterval", 1);   // seconds
        QcGeoSteps.logIn();
        startLocationController();
        QcGeoSteps.startTrip(trip("5002"), 18);

        PlayServicesLocation.moveTo(39.79, -89.66);
        // The start time is set by the first fix. The wait compares it to the real wall clock, not
        // to the looper clock, so 1000 ms of real time must pass.
        long since = ExceptionController.Instance.getLocationExceptionStartTime();
        waitFor("the truck standing still past the interval", () -> System.currentTimeMillis() - since > 1000);
        // This second fix is close enough to count as standing still, and it triggers the check
        // that records the exception.
        PlayServicesLocation.moveTo(39.7901, -89.6601);   // 14 m: still standing
        // The exception is held locally as unsent until the next sync uploads it.
        assertEquals(1, ExceptionController.Instance.getUnsentLocationExceptions().size());
        pass(Duration.ofMillis(Constants.REPLICATION_INTERVAL));

        waitFor("the exception sent", () -> backend.list("locationExceptions").length() == 1);
        JSONObject exception = backend.list("locationExceptions").getJSONObject(0);
        assertEquals("5002", exception.getString("trip"));
        // The exception names the trip's next stop, here stop 1, which has not been arrived at
        // yet.
        assertEquals(1, exception.getInt("nextStop"));
        assertEquals("1001", exception.getString("driver"));
    }

    @Test
    public void enteringAndLeavingAStopsGeofenceArrivesAndDepartsItAndTellsTheServer() throws Exception {
        controlFile("enableGeofencing", true);
        QcGeoSteps.logIn();
        QcGeoSteps.startTrip(trip("5002"), 18);
        // Both the Play Services registration and the local database row must exist before a
        // transition is fired. The id joins the trip number and stop number with a semicolon.
        waitFor("the stop's geofence subscribed", () -> PlayServicesLocation.geofences().contains("5002;1")
                && SessionController.Instance.getAppDatabase().geofenceDao().getGeofence("5002;1") != null);
        Stop stop = trip("5002").findStop(1);

        PlayServicesLocation.moveTo(39.8017, -89.6437);
        // The shadow delivers the transition synchronously, so the arrival can be asserted on the
        // next line.
        PlayServicesLocation.transition(Geofence.GEOFENCE_TRANSITION_ENTER, "5002;1");
        assertTrue(stop.isArrived());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With auto-arrive on, the notification text carries the auto-arrive sentence; compare the
        // test below.
        assertEquals("Entering Corner Market. The stop has been automatically arrived at.",
                shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        waitFor("the arrival sent", () -> backend.list("geofenceEvents").length() == 1);

        // The stop is docked and its first transaction finished before the exit, as a finished
        // delivery would leave it.
        stop.setDocked(true);   // the driver delivers
        stop.getTransactions().get(0).setFinished(true);
        PlayServicesLocation.moveTo(39.7900, -89.6600);
        PlayServicesLocation.transition(Geofence.GEOFENCE_TRANSITION_EXIT, "5002;1");
        assertTrue(stop.isDeparted());
        waitFor("the departure sent", () -> backend.list("geofenceEvents").length() == 2);
        JSONArray events = backend.list("geofenceEvents");
        // Events are stored in the order the transitions were fired.
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER, events.getJSONObject(0).getInt("transitionType"));
        assertEquals(Geofence.GEOFENCE_TRANSITION_EXIT, events.getJSONObject(1).getInt("transitionType"));
        assertEquals("5002;1", events.getJSONObject(1).getString("geofenceId"));
        assertEquals(1, events.getJSONObject(1).getInt("stopNumber"));
    }

    @Test
    public void withoutAutoArriveEnteringAStopsGeofenceOnlyNotifiesAndReportsIt() throws Exception {
        controlFile("enableGeofencing", true);
        // Geofencing stays on while only auto-arrive is turned off.
        controlFile("enableGeofencingAutoArrive", false);
        QcGeoSteps.logIn();
        QcGeoSteps.startTrip(trip("5002"), 18);
        waitFor("the stop's geofence subscribed", () -> SessionController.Instance.getAppDatabase().geofenceDao().getGeofence("5002;1") != null);

        PlayServicesLocation.transition(Geofence.GEOFENCE_TRANSITION_ENTER, "5002;1");
        // With auto-arrive off, the enter only notifies and reports, so the stop stays not
        // arrived.
        assertFalse(trip("5002").findStop(1).isArrived());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Entering Corner Market.", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        waitFor("the event sent", () -> backend.list("geofenceEvents").length() == 1);
    }

    @Test
    public void aStopMarkerMovedOnTheMapGivesTheServerTheStopsNewGeocode() throws Exception {
        QcGeoSteps.logIn();
        startLocationController();
        QcGeoSteps.startTrip(trip("5001"), 42);
        // The fix is set before the screens open, so the geocode screen has a current device
        // location to place.
        PlayServicesLocation.moveTo(39.8020, -89.6440);   // the driver stands at the customer's door
        Intent stopIntent = new Intent(app, StopActivity.class).putExtra("tripNumber", "5001").putExtra("tripCompany", "0001")
                .putExtra("stopNumber", 1).putExtra("activeTrip", true);
        StopActivity stopScreen = QcGeoSteps.open(StopActivity.class, stopIntent).get();
        // The menu item starts the geocode screen. It is picked up from the stop screen's started
        // intents and built through the shared steps, so it is closed after the test.
        shadowOf(stopScreen).clickMenuItem(R.id.menu_update_geocode);
        UpdateGeocodeActivity geocode = QcGeoSteps.open(UpdateGeocodeActivity.class, shadowOf(stopScreen).getNextStartedActivity()).get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // the instructions
        // The map is ready asynchronously. Its second marker is the movable one for the updated
        // geocode.
        waitFor("the map", () -> PlayServicesMaps.map() != null && PlayServicesMaps.markers(PlayServicesMaps.map()).size() == 2);

        GoogleMap map = PlayServicesMaps.map();
        Marker updated = PlayServicesMaps.markers(map).get(1);
        assertEquals("Updated Geocode", updated.getTitle());
        // The shadow drags the marker and invokes the map's drag listener, which updates the
        // screen's geocode text.
        PlayServicesMaps.drag(map, updated, new LatLng(39.8025, -89.6431));
        assertTrue(((TextView) geocode.findViewById(R.id.updatedGeocodeView)).getText().toString().contains("39.8025"));
        geocode.findViewById(R.id.updateGeocodeSaveButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // "Update"

        waitFor("the geocode sent", () -> backend.requests("updateGeocode").size() == 1);
        JSONObject sent = backend.requests("updateGeocode").get(0);
        assertEquals(39.8025, sent.getDouble("latitude"), 1e-9);
        assertEquals(-89.6431, sent.getDouble("longitude"), 1e-9);
        assertEquals(1, sent.getInt("stopNumber"));
        // The backend stores the stop's latitude as a string.
        assertEquals("39.8025", backend.trip("0001", "5001").getJSONArray("stops").getJSONObject(0).getString("latitude"));
        // The confirmation dialog appears only after the server has answered.
        waitFor("the confirmation", () -> "Geocode updated".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));
    }

    @Test
    public void theDrawersDebugItemListsTheTripsGeofences() throws Exception {
        controlFile("enableGeofencing", true);
        MainActivity main = QcGeoSteps.logIn();
        QcGeoSteps.startTrip(trip("5001"), 42);
        // Trip 5001 has two stops, so two geofences are stored.
        waitFor("the geofences stored", () -> SessionController.Instance.getAppDatabase().geofenceDao().getGeofences().size() == 2);
        PlayServicesLocation.transition(Geofence.GEOFENCE_TRANSITION_ENTER, "5001;1");

        // An enter transition marks that stop's stored geofence as occupied, asynchronously.
        waitFor("the stop occupied", () -> SessionController.Instance.getAppDatabase().geofenceDao().getGeofence("5001;1").getOccupied());

        NavigationView drawer = main.findViewById(R.id.navView);
        // Performing the drawer item's action is the same as tapping it.
        drawer.getMenu().performIdentifierAction(R.id.nav_debug, 0);
        // Idling runs the pending work, so the debug list exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recycler_geofence);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows are found by their text, so the assertions do not depend on the adapter's order.
        View first = QcGeoSteps.row(list, "Corner Market");
        assertEquals("1", ((TextView) first.findViewById(R.id.txt_geofence_stopnum)).getText().toString());
        assertEquals("Yes", ((TextView) first.findViewById(R.id.txt_geofence_occupied)).getText().toString());
        assertEquals("No", ((TextView) QcGeoSteps.row(list, "Hill Cafe").findViewById(R.id.txt_geofence_occupied)).getText().toString());
    }
}
