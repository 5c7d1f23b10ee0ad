/*
 * Binds a credit line row whose root is a LinearLayout. The root is exposed twice, through getRoot
 * and through the public field linLayCreditLineRow, alongside one nested LinearLayout and five
 * TextViews. inflate hands the new root to bind. bind searches the six child IDs in order, builds
 * the binding only when all are found, and otherwise throws with the first missing ID.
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

/**
 * A view binding class for the layout "@layout/credit_line_row.xml"
 */
public final class CreditLineRowBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * A child LinearLayout found by R.id.linLay_creditLine, a separate object from the row root
     * held in linLayCreditLineRow.
     */
    @NonNull
    public final LinearLayout linLayCreditLine;

    /**
     * Same object as rootView: bind assigns it from the root itself instead of searching for it,
     * so it can never be the missing view.
     */
    @NonNull
    public final LinearLayout linLayCreditLineRow;

    @NonNull
    public final TextView txtDesc;

    @NonNull
    public final TextView txtLine;

    @NonNull
    public final TextView txtQuantity;

    @NonNull
    public final TextView txtReasonCode;

    @NonNull
    public final TextView txtRefr;

    /**
     * Only bind calls this, with every reference already checked. rootView and linLayCreditLineRow
     * receive the same view, and the several TextView parameters must stay in the same order as
     * bind's call.
     */
    private CreditLineRowBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout linLayCreditLine, @NonNull LinearLayout linLayCreditLineRow,
            @NonNull TextView txtDesc, @NonNull TextView txtLine, @NonNull TextView txtQuantity,
            @NonNull TextView txtReasonCode, @NonNull TextView txtRefr) {
        this.rootView = rootView;
        this.linLayCreditLine = linLayCreditLine;
        this.linLayCreditLineRow = linLayCreditLineRow;
        this.txtDesc = txtDesc;
        this.txtLine = txtLine;
        this.txtQuantity = txtQuantity;
        this.txtReasonCode = txtReasonCode;
        this.txtRefr = txtRefr;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreditLineRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreditLineRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that the returned view is the row root; a given parent only
        // contributes LayoutParams.
        View root = inflater.inflate(R.layout.credit_line_row, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreditLineRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The first search; if linLay_creditLine is absent, the message names it before any of
            // the text views.
            id = R.id.linLay_creditLine;
            LinearLayout linLayCreditLine = ViewBindings.findChildViewById(rootView, id);
            if (linLayCreditLine == null) {
                break missingId;
            }

            // Casts the root without a lookup, so a root that is not a LinearLayout throws a
            // ClassCastException here, after linLay_creditLine was found but before the text views
            // are searched.
            LinearLayout linLayCreditLineRow = (LinearLayout) rootView;

            // The TextView lookups run in the order txt_desc, txt_line, txt_quantity,
            // txt_reason_code, txt_refr. For example, with txt_line and txt_refr both absent, only
            // txt_line is reported.
            id = R.id.txt_desc;
            TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtDesc == null) {
                break missingId;
            }

            id = R.id.txt_line;
            TextView txtLine = ViewBindings.findChildViewById(rootView, id);
            if (txtLine == null) {
                break missingId;
            }

            id = R.id.txt_quantity;
            TextView txtQuantity = ViewBindings.findChildViewById(rootView, id);
            if (txtQuantity == null) {
                break missingId;
            }

            id = R.id.txt_reason_code;
            TextView txtReasonCode = ViewBindings.findChildViewById(rootView, id);
            if (txtReasonCode == null) {
                break missingId;
            }

            id = R.id.txt_refr;
            TextView txtRefr = ViewBindings.findChildViewById(rootView, id);
            if (txtRefr == null) {
                break missingId;
            }

            // The root is passed once as rootView and again through linLayCreditLineRow, so both
            // fields point at one view.
            return new CreditLineRowBinding((LinearLayout) rootView, linLayCreditLine,
                    linLayCreditLineRow, txtDesc, txtLine, txtQuantity, txtReasonCode, txtRefr);
        }
        // Turns the int held in id into its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
