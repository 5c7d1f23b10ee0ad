/*
 * Binds one future order row: a ConstraintLayout root with a selection toggle, a details
 * container, an options image and text views for customer, delivery date, refr, total price and
 * total quantity. inflate reads the layout and passes the root to bind. bind looks up every child
 * in a fixed order and throws, naming the first missing id. The root is exposed both as rootView
 * and as constrFutureOrderRow, so the two fields always refer to the same view.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class FutureOrderRowBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Despite the chk prefix, this is a ToggleButton, and bind casts it as one; a different widget
     * under this id throws ClassCastException.
     */
    public final ToggleButton chkSelected;

    public final ConstraintLayout constrFutureOrderDetails;

    /**
     * Same object as rootView; bind assigns the root here rather than finding a child.
     */
    public final ConstraintLayout constrFutureOrderRow;

    public final ImageView imgOptions;

    public final TextView txtCust;

    public final TextView txtDeliveryDate;

    public final TextView txtRefr;

    public final TextView txtTotalPrice;

    public final TextView txtTotalQuantity;

    /**
     * Private, so instances exist only through bind, after every required view has been found
     * non-null.
     */
    private FutureOrderRowBinding(ConstraintLayout rootView, ToggleButton chkSelected, ConstraintLayout constrFutureOrderDetails, ConstraintLayout constrFutureOrderRow, ImageView imgOptions, TextView txtCust, TextView txtDeliveryDate, TextView txtRefr, TextView txtTotalPrice, TextView txtTotalQuantity) {
        this.rootView = rootView;
        this.chkSelected = chkSelected;
        this.constrFutureOrderDetails = constrFutureOrderDetails;
        this.constrFutureOrderRow = constrFutureOrderRow;
        this.imgOptions = imgOptions;
        this.txtCust = txtCust;
        this.txtDeliveryDate = txtDeliveryDate;
        this.txtRefr = txtRefr;
        this.txtTotalPrice = txtTotalPrice;
        this.txtTotalQuantity = txtTotalQuantity;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FutureOrderRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the parent only provides layout params, then adds the view
     * with addView; attachToParent true therefore needs a non-null parent, and a binding failure
     * is thrown after the view is already attached.
     */
    public static FutureOrderRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.future_order_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException for the first missing child and ClassCastException if a found
     * view, or the root, has another type.
     */
    public static FutureOrderRowBinding bind(View rootView) {
        // i always holds the id being looked up, so the throw after the nested ifs names exactly
        // the first failure. Example: with chk_selected through txt_cust present but
        // txt_deliveryDate missing, i is R.id.txt_deliveryDate.
        int i = R.id.chk_selected;
        ToggleButton chkSelected = (ToggleButton) ViewBindings.findChildViewById(rootView, R.id.chk_selected);
        if (chkSelected != null) {
            i = R.id.constr_futureOrderDetails;
            ConstraintLayout constrFutureOrderDetails = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.constr_futureOrderDetails);
            if (constrFutureOrderDetails != null) {
                // The root cast comes after two lookups, so a root that is not a ConstraintLayout
                // is caught only once chk_selected and constr_futureOrderDetails are found.
                ConstraintLayout constrFutureOrderRow = (ConstraintLayout) rootView;
                i = R.id.img_options;
                ImageView imgOptions = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_options);
                if (imgOptions != null) {
                    i = R.id.txt_cust;
                    TextView txtCust = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_cust);
                    if (txtCust != null) {
                        i = R.id.txt_deliveryDate;
                        TextView txtDeliveryDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_deliveryDate);
                        if (txtDeliveryDate != null) {
                            i = R.id.txt_refr;
                            TextView txtRefr = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_refr);
                            if (txtRefr != null) {
                                i = R.id.txt_totalPrice;
                                TextView txtTotalPrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_totalPrice);
                                if (txtTotalPrice != null) {
                                    i = R.id.txt_totalQuantity;
                                    TextView txtTotalQuantity = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_totalQuantity);
                                    if (txtTotalQuantity != null) {
                                        // constrFutureOrderRow fills both the rootView and
                                        // constrFutureOrderRow parameters.
                                        return new FutureOrderRowBinding(constrFutureOrderRow, chkSelected, constrFutureOrderDetails, constrFutureOrderRow, imgOptions, txtCust, txtDeliveryDate, txtRefr, txtTotalPrice, txtTotalQuantity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName expands the saved id into its
        // full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
