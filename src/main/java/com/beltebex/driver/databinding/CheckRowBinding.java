/*
 * Binds a row whose root is a RelativeLayout, giving typed access to its two SmartEditText inputs,
 * two ImageViews and two TextViews. inflate creates the row and hands its root to bind. bind looks
 * up the six children in a fixed order and builds the binding only if every one is present;
 * otherwise it throws with the first missing ID. The binding keeps only these final references.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;
import com.beltebex.driver.utility.SmartEditText;

/**
 * A view binding class for the layout "@layout/check_row.xml"
 */
public final class CheckRowBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * The view under R.id.checkAmount must be a SmartEditText or a subclass. bind assigns the
     * found view to this type, so a plain EditText there would fail with a ClassCastException; the
     * same applies to checkNo.
     */
    @NonNull
    public final SmartEditText checkAmount;

    @NonNull
    public final SmartEditText checkNo;

    @NonNull
    public final ImageView checkRemainder;

    @NonNull
    public final ImageView deleteButton;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    /**
     * Private, so instances come only from bind, which passes the root and six children that were
     * all checked to be non-null.
     */
    private CheckRowBinding(@NonNull RelativeLayout rootView,
            @NonNull SmartEditText checkAmount, @NonNull SmartEditText checkNo,
            @NonNull ImageView checkRemainder, @NonNull ImageView deleteButton,
            @NonNull TextView textView1, @NonNull TextView textView2) {
        this.rootView = rootView;
        this.checkAmount = checkAmount;
        this.checkNo = checkNo;
        this.checkRemainder = checkRemainder;
        this.deleteButton = deleteButton;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that the row root, not the parent, is returned for bind; the
        // parent only provides matching LayoutParams.
        View root = inflater.inflate(R.layout.check_row, parent, false);
        // A true attachToParent with a null parent fails here on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckRowBinding bind(@NonNull View rootView) {
        // Keeps the last ID that was tried, so the failure path after the block can name it.
        int id;
        missingId: {
            id = R.id.checkAmount;
            // Lookup order decides which ID the exception reports. For example, if checkNo and
            // textView2 are both missing, only checkNo is named.
            SmartEditText checkAmount = ViewBindings.findChildViewById(rootView, id);
            if (checkAmount == null) {
                break missingId;
            }

            id = R.id.checkNo;
            SmartEditText checkNo = ViewBindings.findChildViewById(rootView, id);
            if (checkNo == null) {
                break missingId;
            }

            id = R.id.checkRemainder;
            ImageView checkRemainder = ViewBindings.findChildViewById(rootView, id);
            if (checkRemainder == null) {
                break missingId;
            }

            id = R.id.deleteButton;
            ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, after all six lookups, so a root of
            // the wrong type surfaces as a ClassCastException only once every child has been
            // found.
            return new CheckRowBinding((RelativeLayout) rootView, checkAmount, checkNo,
                    checkRemainder, deleteButton, textView1, textView2);
        }
        // Builds a message such as "Missing required view with ID:
        // com.beltebex.driver:id/deleteButton" when deleteButton is the first absent child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
