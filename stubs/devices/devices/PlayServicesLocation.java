/*
 * Stand-in for the device's Google Play services location under Robolectric: the location fixes
 * of the fused location provider and the geofence transitions of the geofencing API. It is not
 * Play services; a test plays the device with it. The play-services classes stay the app's; these
 * Robolectric shadows (a test lists them in @Config(shadows = ...)) say that Play services are
 * present, keep the callbacks, geofences and PendingIntent the app registers, and hand fixes and
 * transitions to the app's own LocationCallback and GeofenceBroadcastReceiver the way the device
 * does. Where the app falls back to LocationManager, fixes go through Robolectric's
 * ShadowLocationManager. Its state is static: a test calls reset() when it ends.
 */
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayServicesLocation {

    private static final Map<LocationCallback, Looper> callbacks = new LinkedHashMap<>();
    private static final Map<String, Geofence> geofences = new LinkedHashMap<>();
    private static final Map<String, PendingIntent> geofenceIntents = new LinkedHashMap<>();
    private static Location lastLocation;

    private PlayServicesLocation() {
    }

    /**
     * The device gets a fix: the app's location callbacks (and LocationManager listeners) receive it.
     * Returns once the callbacks on background loopers have run.
     */
    public static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        lastLocation = location;
        for (Map.Entry<LocationCallback, Looper> entry : new ArrayList<>(callbacks.entrySet())) {
            new Handler(entry.getValue()).post(() -> entry.getKey().onLocationResult(LocationResult.create(Collections.singletonList(location))));
            if (entry.getValue() != Looper.getMainLooper() && entry.getValue().getThread().isAlive()) {
                shadowOf(entry.getValue()).idle();
            }
        }
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
    }

    /** A new device for the next test. */
    public static void reset() {
        callbacks.clear();
        geofences.clear();
        geofenceIntents.clear();
        lastLocation = null;
    }

    /** Request ids of the geofences the app has subscribed to. */
    public static List<String> geofences() {
        return new ArrayList<>(geofences.keySet());
    }

    /**
     * The device crosses subscribed geofences: a GeofencingEvent intent (transition type and the
     * triggering geofences, as Play services packs them) goes to the receiver of the app's PendingIntent.
     */
    public static void transition(int transitionType, String... requestIds) throws Exception {
        PendingIntent target = geofenceIntents.get(requestIds[0]);
        ArrayList<byte[]> triggering = new ArrayList<>();
        for (String id : requestIds) {
            Parcel parcel = Parcel.obtain();
            ((Parcelable) geofences.get(id)).writeToParcel(parcel, 0);
            triggering.add(parcel.marshall());
            parcel.recycle();
        }
        Intent event = new Intent(shadowOf(target).getSavedIntent())
                .putExtra("com.google.android.location.intent.extra.transition", transitionType)
                .putExtra("com.google.android.location.intent.extra.geofence_list", (Serializable) triggering);
        if (lastLocation != null) {
            event.putExtra("com.google.android.location.intent.extra.triggering_location", lastLocation);
        }
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(event.getComponent().getClassName()).getDeclaredConstructor().newInstance();
        receiver.onReceive(RuntimeEnvironment.getApplication(), event);
    }

    /** Play services are installed and up to date on this device. */
    @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
    public static class ShadowGoogleApiAvailability {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(value = FusedLocationProviderClient.class, isInAndroidSdk = false)
    public static class ShadowFusedLocationProviderClient {
        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            callbacks.put(callback, looper == null ? Looper.getMainLooper() : looper);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            callbacks.remove(callback);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Location> getLastLocation() {
            return Tasks.forResult(lastLocation);
        }
    }

    @Implements(value = GeofencingClient.class, isInAndroidSdk = false)
    public static class ShadowGeofencingClient {
        @Implementation
        protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
            for (Geofence geofence : request.getGeofences()) {
                geofences.put(geofence.getRequestId(), geofence);
                geofenceIntents.put(geofence.getRequestId(), pendingIntent);
            }
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeGeofences(List<String> requestIds) {
            for (String id : requestIds) {
                geofences.remove(id);
                geofenceIntents.remove(id);
            }
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeGeofences(PendingIntent pendingIntent) {
            for (String id : geofences()) {
                if (pendingIntent.equals(geofenceIntents.get(id))) {
                    geofences.remove(id);
                    geofenceIntents.remove(id);
                }
            }
            return Tasks.forResult(null);
        }
    }
}
