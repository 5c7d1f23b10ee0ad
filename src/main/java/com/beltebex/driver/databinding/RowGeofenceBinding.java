/*
 * Binds the row_geofence layout, a LinearLayout row with text views for a geofence name, its
 * occupied state and its stop number. The inflate overloads create the row and pass it to bind.
 * bind casts the root, finds the three children by id and throws a NullPointerException naming the
 * first missing one. The root is exposed both through getRoot and as container.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class RowGeofenceBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView txtGeofenceName;

    @NonNull
    public final TextView txtGeofenceOccupied;

    @NonNull
    public final TextView txtGeofenceStopnum;

    /**
     * Private; bind passes the cast root for both rootView and container.
     */
    private RowGeofenceBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container,
            @NonNull TextView txtGeofenceName,
            @NonNull TextView txtGeofenceOccupied,
            @NonNull TextView txtGeofenceStopnum) {
        this.rootView = rootView;
        this.container = container;
        this.txtGeofenceName = txtGeofenceName;
        this.txtGeofenceOccupied = txtGeofenceOccupied;
        this.txtGeofenceStopnum = txtGeofenceStopnum;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attachment, so the caller adds getRoot() to a container.
     */
    @NonNull
    public static RowGeofenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaches with addView after inflating detached, which requires a non-null parent when
     * attachToParent is true.
     */
    @NonNull
    public static RowGeofenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_geofence, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowGeofenceBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup, so a wrong root type throws ClassCastException even
        // when all three ids exist.
        LinearLayout container = (LinearLayout) rootView;
        // Checks run name, occupied, then stopnum, and only the first absent id is reported.
        int id = R.id.txt_geofence_name;
        TextView txtGeofenceName = ViewBindings.findChildViewById(rootView, id);
        if (txtGeofenceName == null) {
            return missingId(rootView, id);
        }

        id = R.id.txt_geofence_occupied;
        TextView txtGeofenceOccupied = ViewBindings.findChildViewById(rootView, id);
        if (txtGeofenceOccupied == null) {
            return missingId(rootView, id);
        }

        id = R.id.txt_geofence_stopnum;
        TextView txtGeofenceStopnum = ViewBindings.findChildViewById(rootView, id);
        if (txtGeofenceStopnum == null) {
            return missingId(rootView, id);
        }

        return new RowGeofenceBinding(container, container, txtGeofenceName,
                txtGeofenceOccupied, txtGeofenceStopnum);
    }

    /**
     * Always throws; getResourceName gives the id's package:type/name for the message.
     */
    @NonNull
    private static RowGeofenceBinding missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
