/*
 * Binds the review_list_footer layout, a RelativeLayout holding an amount text view and a
 * description text view. bind looks up both children by id and fails with a NullPointerException
 * naming the first one absent. It then uses the root as both the ViewBinding root and
 * reviewListFooter. The inflate overloads just create the view and call bind.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class ReviewListFooterBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView amount;

    @NonNull
    public final TextView description;

    @NonNull
    public final RelativeLayout reviewListFooter;

    private ReviewListFooterBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView amount,
            @NonNull TextView description,
            @NonNull RelativeLayout reviewListFooter) {
        this.rootView = rootView;
        this.amount = amount;
        this.description = description;
        this.reviewListFooter = reviewListFooter;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves attaching to the caller.
     */
    @NonNull
    public static ReviewListFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only while attachToParent is false, because the attach step calls addView
     * on it.
     */
    @NonNull
    public static ReviewListFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.review_list_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReviewListFooterBinding bind(@NonNull View rootView) {
        int id = R.id.amount;
        TextView amount = ViewBindings.findChildViewById(rootView, id);
        if (amount == null) {
            return missingId(rootView, id);
        }

        id = R.id.description;
        TextView description = ViewBindings.findChildViewById(rootView, id);
        if (description == null) {
            return missingId(rootView, id);
        }

        // The cast happens after both lookups, so a missing amount or description is reported
        // before a wrong root type.
        RelativeLayout reviewListFooter = (RelativeLayout) rootView;
        return new ReviewListFooterBinding(reviewListFooter, amount, description, reviewListFooter);
    }

    /**
     * Always throws, using getResourceName to put the id's package:type/name in the message.
     */
    @NonNull
    private static ReviewListFooterBinding missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
