/*
 * Binds a credit row whose root is a ConstraintLayout. The root is exposed both through getRoot
 * and through constrCreditRow, next to a nested ConstraintLayout, an ImageView and three
 * TextViews. inflate passes the new root to bind, which checks each required child in a fixed
 * order. bind builds the immutable binding only if none is missing, and otherwise throws naming
 * the first missing ID.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

/**
 * A view binding class for the layout "@layout/credit_row.xml"
 */
public final class CreditRowBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested ConstraintLayout found by R.id.constr_credDetails, distinct from the row root.
     */
    @NonNull
    public final ConstraintLayout constrCredDetails;

    /**
     * Refers to the same view as rootView; bind takes it from the root itself, so no lookup can
     * fail for it.
     */
    @NonNull
    public final ConstraintLayout constrCreditRow;

    @NonNull
    public final ImageView imgOptions;

    @NonNull
    public final TextView txtCust;

    @NonNull
    public final TextView txtDriver;

    @NonNull
    public final TextView txtLines;

    /**
     * Private, so instances come only from bind, after each child has been found. rootView and
     * constrCreditRow receive the same object.
     */
    private CreditRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constrCredDetails,
            @NonNull ConstraintLayout constrCreditRow, @NonNull ImageView imgOptions,
            @NonNull TextView txtCust, @NonNull TextView txtDriver, @NonNull TextView txtLines) {
        this.rootView = rootView;
        this.constrCredDetails = constrCredDetails;
        this.constrCreditRow = constrCreditRow;
        this.imgOptions = imgOptions;
        this.txtCust = txtCust;
        this.txtDriver = txtDriver;
        this.txtLines = txtLines;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreditRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreditRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that the row root, not the parent, comes back for bind; the
        // parent only shapes LayoutParams.
        View root = inflater.inflate(R.layout.credit_row, parent, false);
        // Passing attachToParent as true with a null parent fails on this call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreditRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Searched first, so when it is missing it is always the ID reported, whatever else is
            // absent.
            id = R.id.constr_credDetails;
            ConstraintLayout constrCredDetails = ViewBindings.findChildViewById(rootView, id);
            if (constrCredDetails == null) {
                break missingId;
            }

            // Casting the root here means a root that is not a ConstraintLayout throws a
            // ClassCastException after constr_credDetails is found, before img_options is
            // searched.
            ConstraintLayout constrCreditRow = (ConstraintLayout) rootView;

            id = R.id.img_options;
            // The view under img_options must be an ImageView or a subclass, or this assignment
            // throws a ClassCastException.
            ImageView imgOptions = ViewBindings.findChildViewById(rootView, id);
            if (imgOptions == null) {
                break missingId;
            }

            // The text views are checked in the order txt_cust, txt_driver, txt_lines, and the
            // search stops at the first one missing.
            id = R.id.txt_cust;
            TextView txtCust = ViewBindings.findChildViewById(rootView, id);
            if (txtCust == null) {
                break missingId;
            }

            id = R.id.txt_driver;
            TextView txtDriver = ViewBindings.findChildViewById(rootView, id);
            if (txtDriver == null) {
                break missingId;
            }

            id = R.id.txt_lines;
            TextView txtLines = ViewBindings.findChildViewById(rootView, id);
            if (txtLines == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the root goes in as both rootView and
            // constrCreditRow.
            return new CreditRowBinding((ConstraintLayout) rootView, constrCredDetails,
                    constrCreditRow, imgOptions, txtCust, txtDriver, txtLines);
        }
        // The resource name of the first missing ID makes the message readable, e.g.
        // com.beltebex.driver:id/txt_driver when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
