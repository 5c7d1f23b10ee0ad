/*
 * A foreground Android service subscribes to location updates and filters the fixes it receives.
 * It uses the fused provider when Google Play Services is available and falls back to
 * LocationManager otherwise. Each fix goes through checkLocation on a background thread, and fixes
 * that pass the interval, distance, speed and accuracy checks during an active trip are buffered
 * as DetailedLocation entries. The buffer is sent with sendLocations, pruned with removeProcessed,
 * and persisted or reloaded through SharedPreferences. The same check raises a location exception
 * when an active trip stays within 500 m of a reference point for longer than
 * Constants.LOCATION_EXCEPTION_INTERVAL without being at a stop.
 */
package com.beltebex.driver.backgroundservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.R;
import com.beltebex.driver.control.ExceptionController;
import com.beltebex.driver.control.ReplicationController;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.entity.LocationEntity;
import com.beltebex.driver.object.DetailedLocation;
import com.beltebex.driver.object.LocationException;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationController extends BaseService implements com.google.android.gms.location.LocationListener, android.location.LocationListener {

    /**
     * Assigned in onCreate, so it stays null until the service has been created; other classes
     * reach the running service through it.
     */
    public static LocationController INSTANCE;
    private transient LocationRequest locationRequest;
    private transient FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Holds the newest raw fix from either provider, stored before any filtering, so it may hold
     * fixes that checkLocation rejects.
     */
    private Location lastReportedLocation;

    public FusedLocationProviderClient getFusedLocationProviderClient() {
        return fusedLocationProviderClient;
    }

    public Location getLastReportedLocation() {
        return lastReportedLocation;
    }

    /**
     * onCreate sets this to -1, meaning no odometer reading yet. onLocationChanged overwrites it
     * only when BlueLinkCommService reports a positive mileage.
     */
    private long lastReportedMileage;

    public long getLastReportedMileage() {
        return lastReportedMileage;
    }

    public void setLastReportedMileage(long mileage) {
        this.lastReportedMileage = mileage;
    }

    /**
     * Position of the last accepted fix. It starts at 0,0, but the speed calculation is skipped
     * while lastRecordedLocationTime is still 0.
     */
    private double lastRecordedLat, lastRecordedLng;
    /**
     * Reference point for the location-exception window, moved by resetException.
     */
    private double exceptionLat, exceptionLng;
    /**
     * Uses the SystemClock.elapsedRealtime base, so wall-clock changes do not affect the interval
     * and speed checks.
     */
    private long lastRecordedLocationTime = 0;

    /**
     * A copy-on-write list gives iterators a snapshot, so loops over it never see concurrent
     * additions mid-iteration.
     */
    private List<DetailedLocation> mDetailedLocations;

    private transient LocationManager mLocationManager;

    /**
     * Guards against registering for updates twice. It is set only after a request succeeds and
     * cleared when updates are removed.
     */
    private transient boolean trackingLocation = false;

    /**
     * Location updates callback
     */
    private transient LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Only the newest location in a batched result is used, and it takes the same path as
            // LocationManager callbacks.
            onLocationChanged(locationResult.getLastLocation());
        }
    };

    public LocationController() {
        lastRecordedLat = 0;
        lastRecordedLng = 0;
        exceptionLat = 0;
        exceptionLng = 0;
        mDetailedLocations = new CopyOnWriteArrayList<>();
    }

    public void onCreate() {
        super.onCreate();

        INSTANCE = this;

        // A new service instance starts with no known mileage.
        lastReportedMileage = -1;

        startTrackingLocations();
    }

    @Override
    public void onDestroy() {
        // Unregisters from whichever provider is active before the base class tears down.
        stopTrackingLocations();
        super.onDestroy();
        isStarted = false;
        log_d("onDestroy() called");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int returnValue = super.onStartCommand(intent, flags, startId);

        // isStarted keeps repeated start commands from calling startForeground again.
        if (!isStarted) {
            // Reuses the notification that BlueLinkCommService is already showing when there is
            // one, and builds a location-specific one otherwise.
            if (BlueLinkCommService.INSTANCE != null && BlueLinkCommService.INSTANCE.getForegroundNotification() != null) {
                foregroundNotification = BlueLinkCommService.INSTANCE.getForegroundNotification();
            } else {
                String foregroundNotificationText = getString(R.string.notify_location_controller_foreground_content);
                foregroundNotification = new NotificationCompat.Builder(this, "com.beltebex.driver.Services")
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(foregroundNotificationText)
                        .setSmallIcon(R.drawable.ic_notify_driver_app)
                        .setTicker(foregroundNotificationText)
                        .setContentIntent(getLauncherPendingIntent()).build();
            }

            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                startForeground(1, foregroundNotification, 8); // 8 = location foreground service type
            } else {
                startForeground(1, foregroundNotification);
            }

            isStarted = true;
        }

        return returnValue;
    }

    /**
     * Start updating location
     */
    public synchronized void startTrackingLocations() {
        // Returning early prevents a second registration of locationCallback or of this listener.
        if(trackingLocation) {
            return;
        }

        if(!Constants.TRACK_LOCATION) {
            return;
        }

        log_v("Starting location tracking");

        // Leaves fusedLocationProviderClient null when Play Services is unavailable, which selects
        // the LocationManager branch below.
        initFusedLocationProviderClient();

        if (fusedLocationProviderClient != null) {

            try {
                // The provider may deliver at twice the nominal rate (LOCATION_INTERVAL / 2), and
                // it only reports after moving at least LOCATION_DISTANCE.
                locationRequest = LocationRequest.create()
                        .setFastestInterval(Constants.LOCATION_INTERVAL / 2)
                        .setInterval(Constants.LOCATION_INTERVAL)
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setSmallestDisplacement(Constants.LOCATION_DISTANCE);
                // Callbacks arrive on backgroundHandler's looper instead of the main thread.
                fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, backgroundHandler.getLooper());
                // Set only on success, so after a failure a later startTrackingLocations call
                // tries again.
                trackingLocation = true;
            } catch (SecurityException se) {
                log_e("Unable to requestLocationUpdates on FusedLocationProviderClient due to SecurityException");
                FirebaseCrashlytics.getInstance().recordException(se);
                se.printStackTrace();
            } catch (Exception e) {
                log_e("Unable to requestLocationUpdates on FusedLocationProviderClient");
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        } else {
            log_i("Google Play location services client not initialized, falling back to default Android location APIs");

            // The manager is kept in a field so that stopTrackingLocations and stop can unregister
            // this listener later.
            mLocationManager = (LocationManager) DriverApp.INSTANCE.getSystemService(Context.LOCATION_SERVICE);

            try {
                // get the location provider (GPS/CEL/WIFI)
                Criteria fineCriteria = new Criteria();
                fineCriteria.setAccuracy(Criteria.ACCURACY_FINE); // fine-accuracy location criteria
                Criteria criteria = fineCriteria;

                try {
                    // Registers this object as the android.location.LocationListener, so updates
                    // arrive in onLocationChanged, also on the background looper.
                    mLocationManager.requestLocationUpdates(Constants.LOCATION_INTERVAL, Constants.LOCATION_DISTANCE, criteria, this, backgroundHandler.getLooper());
                    trackingLocation = true;
                } catch (SecurityException se) {
                    log_e("Unable to requestLocationUpdates on LocationManager due to SecurityException");
                    FirebaseCrashlytics.getInstance().recordException(se);
                    se.printStackTrace();
                } catch (Exception e) {
                    log_e("Unable to requestLocationUpdates on LocationManager");
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            } catch (IllegalArgumentException e) {
                // Failures here are only printed and not reported to Crashlytics; trackingLocation
                // stays false.
                e.printStackTrace();
            }
        }
    }

    /**
     * Stop updating location
     */
    public synchronized void stopTrackingLocations() {
        // Calling this while not tracking does nothing.
        if(!trackingLocation) {
            return;
        }

        log_v("Stopping location tracking");

        try {
            if (fusedLocationProviderClient != null) {
                // Removal completes asynchronously, and trackingLocation is cleared without
                // waiting; an unsuccessful removal is only reported to Crashlytics.
                fusedLocationProviderClient.removeLocationUpdates(locationCallback)
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            FirebaseCrashlytics.getInstance().recordException(new Exception("Unsuccessfully removed location updates for fused location provider."));
                        }
                    });
                trackingLocation = false;
            }

            // Checked separately from the fused client, because mLocationManager keeps its value
            // from any earlier fallback registration.
            if (mLocationManager != null) {
                mLocationManager.removeUpdates(this);
                trackingLocation = false;
            }
        } catch (SecurityException se) {
            se.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(se);
        }
    }

    /**
     * A stop followed by a start re-registers with the current Constants interval and distance
     * values. It has no effect when tracking is off.
     */
    public synchronized void updateLocationTrackingInterval() {
        if (trackingLocation) {
            stopTrackingLocations();
            startTrackingLocations();
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        log_d("Got " + location);

        // Stored before the DRIVER_APP_ENABLED check, so the last location is available even when
        // fixes are not recorded.
        lastReportedLocation = location;

        if(Constants.DRIVER_APP_ENABLED) {

            try {
                // The filtering and geocoding in checkLocation run off the callback thread.
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        checkLocation(location);
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }

        // Mileage comes from the OBD link service rather than from the location, and zero or
        // negative readings keep the previous value.
        if (BlueLinkCommService.INSTANCE != null && BlueLinkCommService.INSTANCE.getOdometerMileage() > 0) {
            lastReportedMileage = BlueLinkCommService.INSTANCE.getOdometerMileage();
            log_d("Last mileage: " + lastReportedMileage);
        }
    }

    /**
     * Every entry is sent, processed or not, and each one is marked processed. Entries stay in the
     * buffer until removeProcessed runs; resetProcessed clears the marks instead. Nothing is sent
     * when the buffer is empty.
     */
    public synchronized void sendLocations() {
        if (!mDetailedLocations.isEmpty()) {
            JSONObject command = new JSONObject();
            JSONArray locations = new JSONArray();
            for (DetailedLocation location : mDetailedLocations) {
                JSONObject jsonObject = location.getJSONObject();
                locations.put(jsonObject);
                location.setProcessed(true);
            }
            try {
                command.put("command", "writeLocations");
                command.put("driver", SessionController.Instance.getEmployee());
                command.put("locations", locations);
                command.put("device", DriverApp.INSTANCE.getDriverDeviceId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new LocationEntity().sendLocations(command);
        }
    }

    /**
     * Writes the whole buffer as a JSON array string under "locations". The caller owns the editor
     * and must commit or apply it.
     */
    public synchronized void saveLocations(SharedPreferences.Editor editor) {
        JSONArray locations = new JSONArray();
        for (DetailedLocation location : mDetailedLocations) {
            JSONObject jsonObject = location.getJSONObject();
            locations.put(jsonObject);
        }
        editor.putString("locations", locations.toString());
    }

    /**
     * Replaces the in-memory buffer with the saved one. A JSONException stops the loop and keeps
     * the entries restored before it; the empty default is never parsed because contains is
     * checked first.
     */
    public synchronized void restore(SharedPreferences preferences) {
        mDetailedLocations.clear();
        try {
            if (preferences.contains("locations")) {
                JSONArray locations = new JSONArray(preferences.getString("locations", ""));
                for (int i = 0; i < locations.length(); i++) {
                    addLocation(new DetailedLocation(locations.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void addLocation(DetailedLocation detailedLocation) {
        mDetailedLocations.add(detailedLocation);
    }

    /**
     * Matches are collected first and removed with removeAll, because a copy-on-write list's
     * iterator does not support remove.
     */
    public synchronized void removeProcessed() {
        if (!mDetailedLocations.isEmpty()) {
            Iterator<DetailedLocation> iterator = mDetailedLocations.iterator();
            List<DetailedLocation> toDelete = new ArrayList<>();
            while (iterator.hasNext()) {
                DetailedLocation location = iterator.next();
                if (location.isProcessed()) {
                    toDelete.add(location);
                }
            }
            if (!toDelete.isEmpty()) {
                mDetailedLocations.removeAll(toDelete);
            }
            toDelete.clear();
        }
    }

    /**
     * Clearing the marks keeps sent entries in the buffer through the next removeProcessed.
     */
    public synchronized void resetProcessed() {
        for (DetailedLocation location : mDetailedLocations) {
            location.setProcessed(false);
        }
    }

    /**
     * Runs two independent checks on each fix: whether to record it, and whether the
     * location-exception window has expired.
     */
    private synchronized void checkLocation(Location location) {
        double newLat = location.getLatitude();
        double newLng = location.getLongitude();

        // One single-element array is reused for both distanceBetween results, so each result is
        // read out before the next call.
        float[] distance = new float[1];
        Location.distanceBetween(exceptionLat, exceptionLng, newLat, newLng, distance);
        double distFromExceptionPoint = distance[0];

        Location.distanceBetween(lastRecordedLat, lastRecordedLng, newLat, newLng, distance);
        double distFromPreviousPointMeters = distance[0];
        // With lastRecordedLocationTime still 0, this is the time since boot, which normally
        // clears the interval check for the first fix.
        double elapsedTime = SystemClock.elapsedRealtime() - lastRecordedLocationTime;
        double speedMPH=0;
        if (lastRecordedLocationTime != 0) {
            // Example: 1000 m in 60000 ms gives elapsedH = 60000/1000/60/60 ≈ 0.01667 h, so
            // 1000/0.01667 = 60000 m/h, which times 0.00062137 is about 37.3 mph.
            double elapsedH = elapsedTime / 1000 / 60 / 60;
            // meters per hour to miles per hour
            speedMPH = (distFromPreviousPointMeters / elapsedH) * 0.00062137;
        }

        log_d("CHECKING LOCATION" +
                "\n\tOld Loc: " + lastRecordedLat + ", " + lastRecordedLng +
                "\n\tNew Loc: " + newLat + ", " + newLng +
                "\n\tAccuracy: " + location.getAccuracy() + " m" +
                "\n\tDistance: " + distFromPreviousPointMeters + " m" +
                "\n\tSpeed: " + speedMPH + " mph" +
                "\n\tElapsed: " + (elapsedTime / 1000) + " s"
        );

        // A fix is considered only once at least 85% of LOCATION_INTERVAL has passed since the
        // last recorded fix; an interval of 10000 ms would need 8500 ms. The slack allows for
        // fastest-interval deliveries that arrive a little early.
        if (!(elapsedTime < Constants.LOCATION_INTERVAL * .85)) {
            // All three conditions must hold: moved at least LOCATION_DISTANCE, implied speed no
            // more than SPEED_MAX_MPH, and an accuracy radius no larger than
            // MAX_LOCATION_ACCURACY_RADIUS. Otherwise the fix is dropped and the last recorded
            // point stays unchanged.
            if (distFromPreviousPointMeters >= Constants.LOCATION_DISTANCE && speedMPH <= Constants.SPEED_MAX_MPH && location.getAccuracy() <= Constants.MAX_LOCATION_ACCURACY_RADIUS) {
                recordLocation(location);
            } else {
                log_d("Location invalid or not within location interval. Ignoring location");
            }
        } else {
            log_d("Location invalid or not within location interval. Ignoring location");
        }

        // A LOCATION_EXCEPTION_INTERVAL of 0 turns exception detection off completely.
        if (Constants.LOCATION_EXCEPTION_INTERVAL != 0) {
            long now = System.currentTimeMillis();
            // Measured in wall-clock time from the start time stored in ExceptionController,
            // unlike the elapsedRealtime values used above.
            long locationExceptionDuration = now- ExceptionController.Instance.getLocationExceptionStartTime();
            long min = locationExceptionDuration/1000/60;
            long sec = (locationExceptionDuration/1000) % 60;
            log_d("Dist from location exception start point: " + distFromExceptionPoint + " m" +
                    "\n\tElapsed Time: " + min + " min " + sec + " s"
            );

            Trip activeTrip = SessionController.Instance.getActiveTrip();
            // The window restarts at the current fix when there is no trip, when the driver is at
            // a stop, or when the vehicle has moved 500 m or more from the reference point.
            if (activeTrip == null || isAtStop() || distFromExceptionPoint >= 500) {
                log_d("Resetting location exception tracking data");
                resetException(newLat, newLng);
            } else {
                // Once the vehicle has stayed within 500 m for longer than the interval, an
                // exception is filed against the next unvisited stop. The window is then reset, so
                // a long stall produces one exception per interval.
                if (locationExceptionDuration > Constants.LOCATION_EXCEPTION_INTERVAL) {
                    Stop nextStop = findNextStop();
                    ExceptionController.Instance.addLocationException(SessionController.Instance.getEmployee(), activeTrip, nextStop);
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a z", Locale.US);
                    Date startDate = new Date(ExceptionController.Instance.getLocationExceptionStartTime());
                    Date endDate = new Date(now);
                    String msg = "Location exception occurred:\n\tStart Time: " + sdf.format(startDate) + "\n\tEnd Time: " + sdf.format(endDate);
                    log_d(msg);
                    resetException(newLat, newLng);
                }
            }
        }
    }

    /**
     * Adds a fix to the buffer only while a trip is active, then makes it the reference point for
     * the next distance, speed and interval checks.
     */
    private synchronized void recordLocation(final Location location) {
        if (SessionController.Instance.getActiveTrip() != null) {
            if (location != null) {
                double lat = location.getLatitude(),
                        lng = location.getLongitude();
                boolean speedAvailable = location.hasSpeed();
                // meters per second to miles per hour
                double speed = Utilities.round(2.23694 * location.getSpeed(), 2);

                // An out-of-range speed is stored as unavailable with a value of 0, and the fix
                // itself is still recorded.
                if (speedAvailable && (speed > Constants.SPEED_MAX_MPH || speed < 0)) {
                    speedAvailable = false;
                    speed = 0;
                }

                // Geocoding runs synchronously on the background thread. Any failure leaves city
                // as the empty string, and a result holds the address's admin area.
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                String city = "";

                try {
                    List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
                    if (addressList != null && addressList.size() > 0) {
                        city = addressList.get(0).getAdminArea();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The odometer reading is attached only when the link service is connected and
                // reports a positive mileage.
                if (BlueLinkCommService.INSTANCE != null && BlueLinkCommService.INSTANCE.isConnected() && BlueLinkCommService.INSTANCE.getOdometerMileage() > 0) {
                    addLocation(new DetailedLocation(lat, lng, city, BlueLinkCommService.INSTANCE.getOdometerMileage(), speedAvailable, speed));
                } else {
                    addLocation(new DetailedLocation(lat, lng, city, speedAvailable, speed));
                }
                // The reference values are updated only after the entry is added, so rejected
                // fixes never move them.
                lastRecordedLocationTime = SystemClock.elapsedRealtime();
                lastRecordedLat = lat;
                lastRecordedLng = lng;

                log_d("RECORDING LOCATION: " + lastRecordedLat + ", " + lastRecordedLng);
            }
        } else {
            log_d("Ignoring location, no active trip.");
        }
    }

    /**
     * Having no trip counts as being at a stop, which resets exception tracking. A stop counts
     * when it is arrived but not yet departed.
     */
    private synchronized boolean isAtStop() {
        Trip trip = SessionController.Instance.getActiveTrip();
        if (trip == null) {
            return true;
        }
        for (Stop stop : trip.getStops()) {
            if (stop.isArrived() && !stop.isDeparted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first stop, in trip order, that is neither arrived nor departed. It returns null
     * when there is no trip or no such stop.
     */
    private synchronized Stop findNextStop() {
        Trip trip = SessionController.Instance.getActiveTrip();
        if (trip == null) {
            return null;
        }
        List<Stop> allStops = trip.getStops();
        for (int i=0;i<allStops.size();i++) {
            Stop stop = allStops.get(i);
            if (!stop.isArrived() && !stop.isDeparted()) {
                if (i <= allStops.size() - 1) {
                    return allStops.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Moves the exception reference point to the given position and restarts the window at the
     * current wall-clock time.
     */
    private synchronized void resetException(double lat, double lng) {
        exceptionLat = lat;
        exceptionLng = lng;
        ExceptionController.Instance.setLocationExceptionStartTime(System.currentTimeMillis());
    }

    /**
     * Matches on exact start time among the exceptions ExceptionController has not yet sent.
     */
    private synchronized LocationException findException(long startTime) {
        for (LocationException exception : ExceptionController.Instance.getUnsentLocationExceptions()) {
            if (exception.getStartTime() == startTime) {
                return exception;
            }
        }
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // When the task is removed, replication is stopped and replicationCheck runs before the
        // service shuts down.
        if(Constants.DRIVER_APP_ENABLED && ReplicationController.Instance.isReplicationStarted()) {
            ReplicationController.Instance.stopReplicating();
            ReplicationController.Instance.replicationCheck();
        }

        // stop() removes the location updates and calls stopSelf.
        stop();

        // Releases the screen wake lock held by DriverApp.
        DriverApp.INSTANCE.releaseScreenWakeLock();
    }

    /**
     * Stop the service
     */
    public void stop() {
        log_d("Stopping service");
        stopTrackingLocations();

        // These removals run even when stopTrackingLocations returned early because
        // trackingLocation was false.
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }

        if (mLocationManager != null) {
            try {
                mLocationManager.removeUpdates(this);
            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }

        // stopSelf leads the system to call onDestroy, which calls stopTrackingLocations again;
        // that call does nothing once trackingLocation is false.
        LocationController.this.stopSelf();

        isStarted = false;
    }

    // ============== Location provider stuff ================= //

    private transient boolean googlePlayServicesNotAvailableLogged = false;

    /**
     * A client that already exists is kept. Unavailable Play Services or any exception sets it to
     * null, which selects the LocationManager fallback. The unavailable warning is logged and
     * reported only once per service instance.
     */
    private void initFusedLocationProviderClient() {
        try {
            boolean playServicesAvailable = isGooglePlayServicesAvailable();

            if(playServicesAvailable) {
                if(fusedLocationProviderClient == null) {
                    fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                }
            } else {
                fusedLocationProviderClient = null;
                if(!googlePlayServicesNotAvailableLogged) {
                    log_w("Google Play Services are not available");
                    googlePlayServicesNotAvailableLogged = true;
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Google Play Services are not available"));
                }
            }
        }
        catch (Exception e) {
            log_e("Google Play Services are not available");
            fusedLocationProviderClient = null;
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Only ConnectionResult.SUCCESS counts as available, so a Play Services install that needs an
     * update is treated as missing.
     */
    private boolean isGooglePlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only as a started service, so binding returns null.
        return null;
    }

}
