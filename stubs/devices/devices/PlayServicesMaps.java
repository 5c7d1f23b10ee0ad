/*
 * Stand-in for the Google Maps view of the device (the Maps module of Play services) under
 * Robolectric. It is not Maps; a test plays the driver's finger on the map with it. These
 * Robolectric shadows (a test lists them in @Config(shadows = ...)) hand the app's
 * OnMapReadyCallback a GoogleMap that keeps the markers the app adds, and turn a drag of a
 * marker into the app's own OnMarkerDragListener calls. Nothing is drawn. A test calls reset()
 * when it ends.
 */
package devices;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class PlayServicesMaps {

    private static GoogleMap lastMap;

    private PlayServicesMaps() {
    }

    /** A new device for the next test. */
    public static void reset() {
        lastMap = null;
    }

    /** The map last handed to the app. */
    public static GoogleMap map() {
        return lastMap;
    }

    /** The markers on the map, in the order the app added them. */
    public static List<Marker> markers(GoogleMap map) {
        return new ArrayList<>(((ShadowGoogleMap) Shadow.extract(map)).markers);
    }

    /** The driver drags a draggable marker to a new place: the app's drag listener follows it. */
    public static void drag(GoogleMap map, Marker marker, LatLng to) {
        ShadowGoogleMap shadow = Shadow.extract(map);
        ShadowMarker shadowMarker = Shadow.extract(marker);
        if (!shadowMarker.draggable) {
            throw new IllegalStateException("The marker " + shadowMarker.title + " can't be dragged");
        }
        GoogleMap.OnMarkerDragListener listener = shadow.dragListener;
        if (listener != null) listener.onMarkerDragStart(marker);
        LatLng from = shadowMarker.position;
        shadowMarker.position = new LatLng((from.latitude + to.latitude) / 2, (from.longitude + to.longitude) / 2);
        if (listener != null) listener.onMarkerDrag(marker);
        shadowMarker.position = to;
        if (listener != null) listener.onMarkerDrag(marker);
        if (listener != null) listener.onMarkerDragEnd(marker);
    }

    // An object of an internal Maps interface that the real constructors insist on; the shadows answer every call
    private static Object delegate(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null);
    }

    @Implements(value = SupportMapFragment.class, isInAndroidSdk = false)
    public static class ShadowSupportMapFragment {
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            GoogleMap map = new GoogleMap((IGoogleMapDelegate) delegate(IGoogleMapDelegate.class));
            lastMap = map;
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }
    }

    @Implements(value = GoogleMap.class, isInAndroidSdk = false)
    public static class ShadowGoogleMap {
        final List<Marker> markers = new ArrayList<>();
        GoogleMap.OnMarkerDragListener dragListener;

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            Marker marker = Shadow.newInstanceOf(Marker.class);
            ShadowMarker shadow = Shadow.extract(marker);
            shadow.position = options.getPosition();
            shadow.title = options.getTitle();
            shadow.draggable = options.isDraggable();
            markers.add(marker);
            return marker;
        }

        @Implementation
        protected void clear() {
            markers.clear();
        }

        @Implementation
        protected void moveCamera(CameraUpdate update) {
            // nothing is drawn
        }

        @Implementation
        protected void setMyLocationEnabled(boolean enabled) {
            // nothing is drawn
        }

        @Implementation
        protected void setOnMarkerDragListener(GoogleMap.OnMarkerDragListener listener) {
            dragListener = listener;
        }
    }

    @Implements(value = Marker.class, isInAndroidSdk = false)
    public static class ShadowMarker {
        LatLng position;
        String title;
        boolean draggable;

        @Implementation
        protected LatLng getPosition() {
            return position;
        }

        @Implementation
        protected String getTitle() {
            return title;
        }
    }

    @Implements(value = BitmapDescriptorFactory.class, isInAndroidSdk = false)
    public static class ShadowBitmapDescriptorFactory {
        @Implementation
        protected static BitmapDescriptor defaultMarker(float hue) {
            return new BitmapDescriptor(ObjectWrapper.wrap(hue));
        }
    }

    @Implements(value = CameraUpdateFactory.class, isInAndroidSdk = false)
    public static class ShadowCameraUpdateFactory {
        @Implementation
        protected static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) throws Exception {
            java.lang.reflect.Constructor<CameraUpdate> constructor = CameraUpdate.class.getDeclaredConstructor(com.google.android.gms.dynamic.IObjectWrapper.class);
            constructor.setAccessible(true);
            return constructor.newInstance(ObjectWrapper.wrap(new Object[]{latLng, zoom}));
        }
    }
}
