/*
 * Binds the pricelist_line_qty layout, a LinearLayout row with description, price and product
 * number text views, to a typed holder. Both inflate overloads lead into bind, which resolves each
 * child by id and throws a NullPointerException naming the first absent id. As a result, a
 * returned object always carries all four non-null views.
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

public final class PricelistLineQtyBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout linLayProductRow;

    @NonNull
    public final TextView txtDesc;

    @NonNull
    public final TextView txtPrice;

    @NonNull
    public final TextView txtProductNumber;

    /**
     * Only bind calls this, after every child lookup has succeeded.
     */
    private PricelistLineQtyBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout linLayProductRow,
            @NonNull TextView txtDesc,
            @NonNull TextView txtPrice,
            @NonNull TextView txtProductNumber) {
        this.rootView = rootView;
        this.linLayProductRow = linLayProductRow;
        this.txtDesc = txtDesc;
        this.txtPrice = txtPrice;
        this.txtProductNumber = txtProductNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attachment.
     */
    @NonNull
    public static PricelistLineQtyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PricelistLineQtyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by addView below rather than by the inflater. With
        // attachToParent true, a null parent fails at that call.
        View root = inflater.inflate(R.layout.pricelist_line_qty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PricelistLineQtyBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout fails here with ClassCastException, before any child
        // is checked.
        LinearLayout rootView2 = (LinearLayout) rootView;
        int id = R.id.txt_desc;
        TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
        if (txtDesc == null) {
            return missingId(rootView, id);
        }

        id = R.id.txt_price;
        TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
        if (txtPrice == null) {
            return missingId(rootView, id);
        }

        id = R.id.txt_product_number;
        TextView txtProductNumber = ViewBindings.findChildViewById(rootView, id);
        if (txtProductNumber == null) {
            return missingId(rootView, id);
        }

        // The root is passed twice: once as the ViewBinding root and once as linLayProductRow.
        return new PricelistLineQtyBinding(rootView2, rootView2, txtDesc, txtPrice,
                txtProductNumber);
    }

    /**
     * Always throws; the return type exists only so bind can return its result.
     */
    @NonNull
    private static PricelistLineQtyBinding missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
