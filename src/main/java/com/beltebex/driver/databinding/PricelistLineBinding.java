/*
 * Holds typed references to the views of the pricelist_line layout: a LinearLayout row with text
 * views for a description, product number, unit price, item total quantity and item total price.
 * Callers either inflate the layout with one of the two inflate methods or pass an already
 * inflated view to bind; both paths end in bind. bind looks up each child by id and builds a
 * holder whose fields are all final. If a child is missing, binding stops with a
 * NullPointerException that names the resource, so a layout edit that drops or renames one of
 * these ids fails on the first bind rather than later at use.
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

public final class PricelistLineBinding implements ViewBinding {

    /**
     * Holds the same object as linLayProductRow, because bind passes the cast root for both.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout linLayProductRow;

    @NonNull
    public final TextView txtDesc;

    @NonNull
    public final TextView txtItemTotalPrice;

    @NonNull
    public final TextView txtItemTotalQuantity;

    @NonNull
    public final TextView txtProductNumber;

    @NonNull
    public final TextView txtUnitPrice;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private PricelistLineBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout linLayProductRow,
            @NonNull TextView txtDesc,
            @NonNull TextView txtItemTotalPrice,
            @NonNull TextView txtItemTotalQuantity,
            @NonNull TextView txtProductNumber,
            @NonNull TextView txtUnitPrice) {
        this.rootView = rootView;
        this.linLayProductRow = linLayProductRow;
        this.txtDesc = txtDesc;
        this.txtItemTotalPrice = txtItemTotalPrice;
        this.txtItemTotalQuantity = txtItemTotalQuantity;
        this.txtProductNumber = txtProductNumber;
        this.txtUnitPrice = txtUnitPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached.
     */
    @NonNull
    public static PricelistLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attach set to false and adds the view itself afterwards. parent must be
     * non-null when attachToParent is true, since addView is called on it directly.
     */
    @NonNull
    public static PricelistLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent even when not attaching lets the inflater build layout params for the
        // root from that parent's type.
        View root = inflater.inflate(R.layout.pricelist_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PricelistLineBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a layout whose root is not a LinearLayout throws
        // ClassCastException instead of a missing-id error.
        LinearLayout rootView2 = (LinearLayout) rootView;
        // Each lookup reuses id, so missingId reports whichever id failed first. The checks run in
        // the order txt_desc, the two totals, product number, then unit price.
        int id = R.id.txt_desc;
        TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
        if (txtDesc == null) {
            return missingId(rootView, id);
        }

        id = R.id.txt_itemTotalPrice;
        TextView txtItemTotalPrice = ViewBindings.findChildViewById(rootView, id);
        if (txtItemTotalPrice == null) {
            return missingId(rootView, id);
        }

        id = R.id.txt_itemTotalQuantity;
        TextView txtItemTotalQuantity = ViewBindings.findChildViewById(rootView, id);
        if (txtItemTotalQuantity == null) {
            return missingId(rootView, id);
        }

        id = R.id.txt_product_number;
        TextView txtProductNumber = ViewBindings.findChildViewById(rootView, id);
        if (txtProductNumber == null) {
            return missingId(rootView, id);
        }

        id = R.id.txt_unitPrice;
        TextView txtUnitPrice = ViewBindings.findChildViewById(rootView, id);
        if (txtUnitPrice == null) {
            return missingId(rootView, id);
        }

        // rootView2 fills both the root slot and the linLayProductRow slot, so the row container
        // is the root itself.
        return new PricelistLineBinding(rootView2, rootView2, txtDesc, txtItemTotalPrice,
                txtItemTotalQuantity, txtProductNumber, txtUnitPrice);
    }

    /**
     * Never returns normally: it always throws, and the binding return type only lets bind write
     * return missingId(...). getResourceName turns the int id into its package:type/name form for
     * the message.
     */
    @NonNull
    private static PricelistLineBinding missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
