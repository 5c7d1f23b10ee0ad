/*
 * Wraps the inflated debug screen layout so callers reach its root LinearLayout and its geofence
 * RecyclerView through final fields instead of repeated lookups. Either inflate overload reads the
 * layout and hands the root to bind. bind checks the one required child and builds the instance.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class FragmentDebugMainBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Same object as rootView, because bind passes the root LinearLayout for both, so this is the
     * whole layout rather than a child view.
     */
    public final LinearLayout debug;

    public final RecyclerView recyclerGeofence;

    private FragmentDebugMainBinding(LinearLayout rootView, LinearLayout debug, RecyclerView recyclerGeofence) {
        this.rootView = rootView;
        this.debug = debug;
        this.recyclerGeofence = recyclerGeofence;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentDebugMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with the attach flag forced to false, so the parent only supplies layout params,
     * then adds the view itself; passing attachToParent true with a null parent fails at addView.
     */
    public static FragmentDebugMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_debug_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDebugMainBinding bind(View rootView) {
        LinearLayout linearLayout = (LinearLayout) rootView;
        // If recycler_geofence is absent, this returns null, and the check below turns that into
        // an exception naming the id.
        RecyclerView recyclerGeofence = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_geofence);
        if (recyclerGeofence == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.recycler_geofence);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new FragmentDebugMainBinding(linearLayout, linearLayout, recyclerGeofence);
    }
}
