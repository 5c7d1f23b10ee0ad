/*
 * Binds the row_hos_bt_device layout, a CardView holding text views for a device address and a
 * device name. bind finds both children by id and throws a NullPointerException naming the first
 * missing one. Only after that does it cast the root to CardView. The inflate overloads just
 * create the view and route it through bind.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class RowHosBtDeviceBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView btDeviceAddrView;

    @NonNull
    public final TextView btDeviceNameView;

    private RowHosBtDeviceBinding(@NonNull CardView rootView,
            @NonNull TextView btDeviceAddrView,
            @NonNull TextView btDeviceNameView) {
        this.rootView = rootView;
        this.btDeviceAddrView = btDeviceAddrView;
        this.btDeviceNameView = btDeviceNameView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowHosBtDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and attaches with addView when asked, so parent must be non-null if
     * attachToParent is true.
     */
    @NonNull
    public static RowHosBtDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_hos_bt_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowHosBtDeviceBinding bind(@NonNull View rootView) {
        int id = R.id.btDeviceAddrView;
        TextView btDeviceAddrView = ViewBindings.findChildViewById(rootView, id);
        if (btDeviceAddrView == null) {
            return missingId(rootView, id);
        }

        id = R.id.btDeviceNameView;
        TextView btDeviceNameView = ViewBindings.findChildViewById(rootView, id);
        if (btDeviceNameView == null) {
            return missingId(rootView, id);
        }

        // The CardView cast comes last, so a wrong root type is reported only after both children
        // were found.
        return new RowHosBtDeviceBinding((CardView) rootView, btDeviceAddrView, btDeviceNameView);
    }

    /**
     * Never returns; it throws with the resource name of the missing id.
     */
    @NonNull
    private static RowHosBtDeviceBinding missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
