/*
 * Binds a dialog layout with a LinearLayout root, holding a quantity EditText, a Spinner and a
 * TextView. inflate passes the new root to bind. bind searches the three IDs in the order
 * edit_creditQty, spin_reason_codes, txt_rem_qty and throws, naming the first one absent, before
 * any binding exists. The finished binding only stores the four references.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

/**
 * A view binding class for the layout "@layout/credit_dialog.xml"
 */
public final class CreditDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText editCreditQty;

    @NonNull
    public final Spinner spinReasonCodes;

    @NonNull
    public final TextView txtRemQty;

    /**
     * Private; bind is the only caller, and it passes the root plus three children that were all
     * checked to be non-null.
     */
    private CreditDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText editCreditQty,
            @NonNull Spinner spinReasonCodes, @NonNull TextView txtRemQty) {
        this.rootView = rootView;
        this.editCreditQty = editCreditQty;
        this.spinReasonCodes = spinReasonCodes;
        this.txtRemQty = txtRemQty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreditDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreditDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that the returned view is the dialog root that bind needs; the
        // parent only supplies LayoutParams.
        View root = inflater.inflate(R.layout.credit_dialog, parent, false);
        // Passing true with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreditDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If this view is missing, the exception names edit_creditQty even when the later two
            // are missing as well, since the search stops at the first miss.
            id = R.id.edit_creditQty;
            EditText editCreditQty = ViewBindings.findChildViewById(rootView, id);
            if (editCreditQty == null) {
                break missingId;
            }

            id = R.id.spin_reason_codes;
            // The view under spin_reason_codes must be a Spinner or a subclass; any other class
            // fails at this assignment with a ClassCastException instead of reaching the null
            // check.
            Spinner spinReasonCodes = ViewBindings.findChildViewById(rootView, id);
            if (spinReasonCodes == null) {
                break missingId;
            }

            id = R.id.txt_rem_qty;
            TextView txtRemQty = ViewBindings.findChildViewById(rootView, id);
            if (txtRemQty == null) {
                break missingId;
            }

            // Reached only when all three children were found; the root's cast to LinearLayout
            // happens here, last.
            return new CreditDialogBinding((LinearLayout) rootView, editCreditQty, spinReasonCodes,
                    txtRemQty);
        }
        // Converts the int ID of the missing view into its resource name, so the message is
        // readable, e.g. com.beltebex.driver:id/txt_rem_qty.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
