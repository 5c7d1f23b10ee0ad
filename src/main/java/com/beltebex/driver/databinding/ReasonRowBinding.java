/*
 * Binds the reason_row layout, a RelativeLayout row that shows a product index, description,
 * packaging description and difference quantity next to a Spinner for choosing a reason. Callers
 * use an inflate overload or pass an existing view to bind. bind finds each child by id and throws
 * a NullPointerException naming the first id it cannot find. The root view doubles as
 * productContainer, so both fields refer to one RelativeLayout.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class ReasonRowBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView differenceQuantity;

    @NonNull
    public final TextView packagingDescription;

    @NonNull
    public final RelativeLayout productContainer;

    @NonNull
    public final TextView productDescription;

    @NonNull
    public final TextView productIndex;

    @NonNull
    public final Spinner reasonSpinner;

    /**
     * Private; bind supplies every argument after checking it, passing the same root for both
     * rootView and productContainer.
     */
    private ReasonRowBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView differenceQuantity,
            @NonNull TextView packagingDescription,
            @NonNull RelativeLayout productContainer,
            @NonNull TextView productDescription,
            @NonNull TextView productIndex,
            @NonNull Spinner reasonSpinner) {
        this.rootView = rootView;
        this.differenceQuantity = differenceQuantity;
        this.packagingDescription = packagingDescription;
        this.productContainer = productContainer;
        this.productDescription = productDescription;
        this.productIndex = productIndex;
        this.reasonSpinner = reasonSpinner;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Creates the row with no parent, so it is neither attached nor given layout params from a
     * parent.
     */
    @NonNull
    public static ReasonRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it
     * directly; the inflater itself is never asked to attach.
     */
    @NonNull
    public static ReasonRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.reason_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReasonRowBinding bind(@NonNull View rootView) {
        // Checks run differenceQuantity, packagingDescription, productDescription, productIndex,
        // then reasonSpinner. The first missing one ends bind with its name in the exception.
        int id = R.id.differenceQuantity;
        TextView differenceQuantity = ViewBindings.findChildViewById(rootView, id);
        if (differenceQuantity == null) {
            return missingId(rootView, id);
        }

        id = R.id.packagingDescription;
        TextView packagingDescription = ViewBindings.findChildViewById(rootView, id);
        if (packagingDescription == null) {
            return missingId(rootView, id);
        }

        // The cast comes after two lookups, so a root that is not a RelativeLayout throws
        // ClassCastException only if differenceQuantity and packagingDescription were both found.
        RelativeLayout productContainer = (RelativeLayout) rootView;

        id = R.id.productDescription;
        TextView productDescription = ViewBindings.findChildViewById(rootView, id);
        if (productDescription == null) {
            return missingId(rootView, id);
        }

        id = R.id.productIndex;
        TextView productIndex = ViewBindings.findChildViewById(rootView, id);
        if (productIndex == null) {
            return missingId(rootView, id);
        }

        id = R.id.reasonSpinner;
        // The view found under reasonSpinner must be a Spinner, because the generic lookup's
        // result is cast on this assignment.
        Spinner reasonSpinner = ViewBindings.findChildViewById(rootView, id);
        if (reasonSpinner == null) {
            return missingId(rootView, id);
        }

        return new ReasonRowBinding(productContainer, differenceQuantity, packagingDescription,
                productContainer, productDescription, productIndex, reasonSpinner);
    }

    /**
     * Never returns; the binding return type only lets bind write return missingId(...).
     */
    @NonNull
    private static ReasonRowBinding missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
