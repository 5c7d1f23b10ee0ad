package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.beltebex.driver.backgroundservice.LocationController;
import com.beltebex.driver.control.ExceptionController;
import com.beltebex.driver.control.GeofenceController;
import com.beltebex.driver.control.InvoiceController;
import com.beltebex.driver.control.MessageController;
import com.beltebex.driver.control.PhotoController;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TripController;
import com.beltebex.driver.entity.UpdateGeocodeEntity;
import com.beltebex.driver.object.CompanyInfo;
import com.beltebex.driver.object.PProGeofence;
import com.beltebex.driver.object.Photo;
import com.beltebex.driver.object.Product;
import com.beltebex.driver.object.ProductScan;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.GeofenceEventDaoHelper;
import com.google.android.gms.location.Geofence;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import backend.Backend;

/**
 * Issue 4: each command family the app sends reaches the backend stand-in through the app's own
 * controllers and entities, and the answer takes effect in the app; then the answers the app
 * handles apart (CONFLICT, FAIL, the main server unreachable) on both transports.
 */
public class ServerCommandsTest extends SignedInTestBase {

    private Backend backup;

    @After
    public void stopServices() {
        if (backup != null)
            backup.stop();
        if (LocationController.INSTANCE != null)
            LocationController.INSTANCE.stopTrackingLocations();
        LocationController.INSTANCE = null;
    }

    @Test
    public void replicationSendsTheStartedTripAndBringsBackWhatTheServerAdded() throws Exception {
        startMain();
        synchronized (backend) {
            JSONArray stops = backend.trip("0001", "5001").getJSONArray("stops");
            JSONObject stop = new JSONObject(stops.getJSONObject(1).toString()).put("stopNumber", 3).put("name", "Lake Grocer");
            stops.put(stop.put("transactions", new JSONArray()));
        }
        Trip trip = trip5001();
        int sent = backend.requests("submitTripChanges").size();

        trip.start(120);
        waitFor("replication", () -> backend.requests("submitTripChanges").size() > sent && !ReplicationController.Instance.isReplicating());

        assertEquals(120, backend.trip("0001", "5001").getInt("startingMileage"));
        assertFalse(backend.trip("0001", "5001").getString("startDate").isEmpty());
        assertEquals("Lake Grocer", trip5001().findStop(3).getName());
    }

    @Test
    public void aTripChangedOnTheServerMeanwhileIsAConflictThatEndsTheReplication() throws Exception {
        startMain();
        synchronized (backend) {
            backend.trip("0001", "5001").put("startingMileage", 99);
        }
        int sent = backend.requests("submitTripChanges").size();

        trip5001().start(120);
        waitFor("replication", () -> backend.requests("submitTripChanges").size() > sent && !ReplicationController.Instance.isReplicating());

        assertTrue(ReplicationController.Instance.getLastReplicateFailed());
        assertEquals(99, backend.trip("0001", "5001").getInt("startingMileage"));
        assertEquals("", backend.trip("0001", "5001").getString("startDate"));
    }

    @Test
    public void loginFetchesTheOperatorsAndTheCompanyHeaders() throws Exception {
        MessageController.Instance.populateOperatorLookup(new JSONArray());
        logIn("dana", "truck123");

        waitFor("operators and companies", () -> MessageController.Instance.getOperatorName().size() == 2
                && SessionController.Instance.getAppDatabase().companyInfoDao().getCompanyInfo("0001") != null);
        assertEquals(Arrays.asList("Dispatch", "Accounting"), MessageController.Instance.getOperatorName());
        assertEquals("DSP", MessageController.Instance.getOperatorIdFromIndex(0));
        CompanyInfo company = SessionController.Instance.getAppDatabase().companyInfoDao().getCompanyInfo("0001");
        assertEquals("Prairie Dairy Delivery", company.getName());
        assertEquals("Springfield", company.getAddress().getCity());
    }

    @Test
    public void signedInvoicesAreSentAfterReplicationAndOneTheServerRefusesStays() throws Exception {
        startMain();
        String signature = Base64.encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}, Base64.NO_WRAP);
        InvoiceController.Instance.addInvoice(signature, "880001", "0001", "Sam Ortiz");
        InvoiceController.Instance.addInvoice(signature, "990001", "0001", "Nobody");

        replicate();
        waitFor("both invoices", () -> backend.requests("sendInvoice").size() == 2);
        replicate();
        waitFor("the refused invoice again", () -> backend.requests("sendInvoice").size() == 3);

        JSONObject stored = backend.list("invoices").getJSONObject(0);
        assertEquals("880001", stored.getString("invoiceNumber"));
        assertEquals("Sam Ortiz", stored.getString("printedName"));
        assertEquals(1, backend.list("invoices").length());
        assertEquals("990001", backend.requests("sendInvoice").get(2).getString("invoiceNumber"));
        assertTrue(InvoiceController.Instance.hasUnsentInvoices());
    }

    @Test
    public void recordedLocationsAreSentWithReplicationOnceOnly() throws Exception {
        startMain();
        startTrip5001();
        LocationController tracker = startLocationTracking();

        fix(39.78, -89.65);
        waitFor("location recorded", () -> saved(tracker::saveLocations, "locations").length() == 1);
        replicate();
        replicate();

        assertEquals(1, backend.requests("writeLocations").size());
        JSONObject location = backend.list("locations").getJSONObject(0);
        assertEquals(39.78, location.getDouble("latitude"), 0.0001);
        assertEquals(-89.65, location.getDouble("longitude"), 0.0001);
        assertEquals(0, saved(tracker::saveLocations, "locations").length());
    }

    @Test
    public void aTruckStandingStillBetweenStopsIsReportedAsALocationException() throws Exception {
        synchronized (backend) {
            backend.data().getJSONObject("controlFile").put("locationExceptionInterval", 1);
        }
        ExceptionController.Instance.getUnsentLocationExceptions().clear();
        startMain();
        startTrip5001();
        startLocationTracking();

        fix(39.78, -89.65);
        waitFor("exception tracking started", () -> ExceptionController.Instance.getLocationExceptionStartTime() > 0);
        long standing = ExceptionController.Instance.getLocationExceptionStartTime();
        waitFor("a second standing still", () -> System.currentTimeMillis() - standing > 1000);
        // Crept 200 m in that time: too little to count as moving on
        fix(39.782, -89.65);
        waitFor("location exception", () -> ExceptionController.Instance.getUnsentLocationExceptions().size() == 1);
        replicate();
        replicate();

        assertEquals(1, backend.requests("writeLocationExceptions").size());
        JSONObject exception = backend.list("locationExceptions").getJSONObject(0);
        assertEquals("5001", exception.getString("trip"));
        assertEquals("1001", exception.getString("driver"));
        assertTrue(ExceptionController.Instance.getUnsentLocationExceptions().isEmpty());
    }

    @Test
    public void photosAreSentWithReplicationAndDroppedOnceTheServerHasThem() throws Exception {
        startMain();
        startTrip5001();
        File file = new File(app.getCacheDir(), "stop-photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoController.Instance.restore(app.getSharedPreferences("none", Context.MODE_PRIVATE));
        PhotoController.Instance.addPhoto(new Photo(app, Uri.fromFile(file).toString(), "trip", "5001", "0001"));

        replicate();
        waitFor("photo taken by the server", () -> saved(PhotoController.Instance::savePhotos, "photos").length() == 0);
        replicate();

        assertEquals(1, backend.requests("writePhotos").size());
        JSONObject photo = backend.list("photos").getJSONObject(0);
        assertEquals("5001", photo.getString("reference"));
        assertEquals("trip", photo.getString("sourceType"));
        assertTrue(photo.getInt("size") > 0);
    }

    @Test
    public void productScansReachTheServerAndAreMarkedSynced() throws Exception {
        startMain();
        startTrip5001();
        Transaction order = trip5001().findStop(1).findTransaction("880001");
        Product milk = order.getProducts().get(0);
        // Confirmed by hand on the scanning screen
        ProductScan scan = new ProductScan(ProductScan.ENTRYTYPE_MANUAL, -1, 2, milk.getLineNum(), order.getTypeCode(), order.getReferenceNumber(), order.getCompany());
        milk.addProductScan(scan);

        replicate();

        assertTrue(scan.isSynced());
        JSONObject product = backend.trip("0001", "5001").getJSONArray("stops").getJSONObject(0)
                .getJSONArray("transactions").getJSONObject(0).getJSONArray("products").getJSONObject(0);
        assertEquals(1, product.getJSONArray("productScans").length());
        assertEquals(2, product.getJSONArray("productScans").getJSONObject(0).getDouble("quantity"), 0);
    }

    @Test
    public void geofenceEventsAreSentAndClearedOnceTheServerHasThem() throws Exception {
        startMain();
        startTrip5001();
        PProGeofence fence = GeofenceController.INSTANCE.CreateGeofencesForTrip(trip5001()).get(0);
        // What a successful subscription with the geofencing service stores
        SessionController.Instance.getAppDatabase().geofenceDao().insertAll(fence);

        // The broadcast receiver, on entering the first stop's fence
        GeofenceController.INSTANCE.HandleGeofenceEvent(fence, Geofence.GEOFENCE_TRANSITION_ENTER, true, true);
        GeofenceController.INSTANCE.SendUnsycnedGeofenceEvents();

        waitFor("events taken", () -> GeofenceEventDaoHelper.getStagedGeofenceEvents().isEmpty());
        JSONObject event = backend.list("geofenceEvents").getJSONObject(0);
        assertEquals("5001", event.getString("tripNumber"));
        assertEquals(1, event.getInt("stopNumber"));
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER, event.getInt("transitionType"));
        assertEquals("0001", event.getString("tripComp"));
    }

    @Test
    public void aGeocodeUpdateIsStoredOrRefusedWithTheServersReason() throws Exception {
        startMain();
        startLocationTracking();
        Intent intent = new Intent().putExtra("tripCompany", "0001").putExtra("tripNumber", "5001").putExtra("stopNumber", 1)
                .putExtra("currentLatitude", "39.8017").putExtra("currentLongitude", "-89.6437");
        UpdateGeocodeActivity screen = start(intent, UpdateGeocodeActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The screen's Update button, with the pin where the driver dropped it
        new UpdateGeocodeEntity().sendUpdateRequest(39.8021, -89.6442, "0001", "5001", 1);
        waitFor("answer", () -> "Geocode updated".equals(title(ShadowAlertDialog.getLatestAlertDialog())));
        assertEquals("39.8021", backend.trip("0001", "5001").getJSONArray("stops").getJSONObject(0).getString("latitude"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        new UpdateGeocodeEntity().sendUpdateRequest(39.8021, -89.6442, "0001", "5001", 9);
        waitFor("refusal", () -> "Geocode update failed".equals(title(ShadowAlertDialog.getLatestAlertDialog())));
        assertEquals("Stop 9 of trip 5001 was not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void entityRequestsFallBackToTheBackupAndAFailedReplicationLetsTheNextOneRun() throws Exception {
        startMain();
        backup = Backend.start();
        Constants.BACKUP_SERVER_URL = backup.url();
        backend.stop();

        replicate(backup);
        assertEquals("backup", backup.requests("submitTripChanges").get(0).getString("urlType"));
        assertEquals(backup.url(), Constants.SERVER_URL);
        assertFalse(ReplicationController.Instance.getLastReplicateFailed());

        backup.stop();
        ReplicationController.Instance.replicationCheck();
        waitFor("failed replication", () -> !ReplicationController.Instance.isReplicating());
        assertTrue(ReplicationController.Instance.getLastReplicateFailed());
        assertEquals(Constants.MAIN_SERVER_URL, Constants.SERVER_URL);

        // The main server is back: the next replication goes out and is answered
        backend = new Backend(new JSONObject(backup.data().toString()), backend.port());
        replicate();
        assertFalse(ReplicationController.Instance.getLastReplicateFailed());
    }

    @Test
    public void aLoginTheServerRefusesShowsItsReasonAndGoesNowhere() {
        LoginActivity login = logIn("dana", "truck124");

        waitFor("refusal", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && "Invalid user ID or password".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(backend.requests("retrieveOperatorLookup").isEmpty());
    }

    @Test
    public void loginFallsBackToTheBackupWhichLaterRequestsThenUse() throws Exception {
        backup = Backend.start();
        Constants.BACKUP_SERVER_URL = backup.url();
        backend.stop();

        logIn("dana", "truck123");
        waitFor("operators from the backup", () -> !backup.requests("retrieveOperatorLookup").isEmpty());

        assertEquals("backup", backup.requests("validateDriver").get(0).getString("urlType"));
        assertEquals(backup.url(), Constants.SERVER_URL);
        assertEquals("backup", backup.requests("retrieveOperatorLookup").get(0).getString("urlType"));
    }

    // ---- helpers ----

    private Trip trip5001() {
        return TripController.SINGLETON.findTrip("5001", "0001");
    }

    private void startTrip5001() {
        int sent = backend.requests("submitTripChanges").size();
        trip5001().start(0);
        waitFor("trip started", () -> backend.requests("submitTripChanges").size() > sent && !ReplicationController.Instance.isReplicating());
    }

    private void replicate(Backend server) {
        ReplicationController.Instance.replicationCheck();
        waitFor("replication", () -> !server.requests("submitTripChanges").isEmpty() && !ReplicationController.Instance.isReplicating());
    }

    private LoginActivity logIn(String userId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameField)).setText(userId);
        ((EditText) login.findViewById(R.id.passwordField)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    private LocationController startLocationTracking() {
        return Robolectric.buildService(LocationController.class).create().startCommand(0, 1).get();
    }

    /** A GPS fix, as the location service of the device reports it. */
    private void fix(double latitude, double longitude) {
        // The tracker takes a fix once a location interval has passed since the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.LOCATION_INTERVAL));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private interface Saver {
        void save(SharedPreferences.Editor editor);
    }

    /** What a controller would keep in the saved data now. */
    private JSONArray saved(Saver saver, String key) {
        SharedPreferences preferences = app.getSharedPreferences("backend2-probe", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        saver.save(editor);
        editor.commit();
        try {
            return new JSONArray(preferences.getString(key, "[]"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String title(AlertDialog dialog) {
        return dialog == null || shadowOf(dialog).getTitle() == null ? null : shadowOf(dialog).getTitle().toString();
    }
}
