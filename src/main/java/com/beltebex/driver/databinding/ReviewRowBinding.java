/*
 * Binds the review_row layout, a RelativeLayout row with text views for product number,
 * description, packaging description, price and quantity, plus a review CheckBox. The inflate
 * overloads produce the view and pass it to bind. bind resolves the six children by id in order
 * and throws a NullPointerException naming the first missing id, so only a fully resolved row
 * yields an instance. The root is stored twice, as rootView and as productContainer.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class ReviewRowBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView packagingDescription;

    @NonNull
    public final TextView prodNumView;

    @NonNull
    public final RelativeLayout productContainer;

    @NonNull
    public final TextView productDescription;

    @NonNull
    public final TextView productPrice;

    @NonNull
    public final TextView productQuantity;

    @NonNull
    public final CheckBox reviewCheckBox;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ReviewRowBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView packagingDescription,
            @NonNull TextView prodNumView,
            @NonNull RelativeLayout productContainer,
            @NonNull TextView productDescription,
            @NonNull TextView productPrice,
            @NonNull TextView productQuantity,
            @NonNull CheckBox reviewCheckBox) {
        this.rootView = rootView;
        this.packagingDescription = packagingDescription;
        this.prodNumView = prodNumView;
        this.productContainer = productContainer;
        this.productDescription = productDescription;
        this.productPrice = productPrice;
        this.productQuantity = productQuantity;
        this.reviewCheckBox = reviewCheckBox;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attachment.
     */
    @NonNull
    public static ReviewRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches; addView does it afterwards, so bind receives the row root
     * rather than the parent. A null parent with attachToParent true fails at addView.
     */
    @NonNull
    public static ReviewRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.review_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReviewRowBinding bind(@NonNull View rootView) {
        // Lookups run packagingDescription, prodNumView, productDescription, productPrice,
        // productQuantity, then reviewCheckBox. For a layout missing both productPrice and
        // reviewCheckBox, the exception names productPrice.
        int id = R.id.packagingDescription;
        TextView packagingDescription = ViewBindings.findChildViewById(rootView, id);
        if (packagingDescription == null) {
            return missingId(rootView, id);
        }

        id = R.id.prodNumView;
        TextView prodNumView = ViewBindings.findChildViewById(rootView, id);
        if (prodNumView == null) {
            return missingId(rootView, id);
        }

        // The cast comes after two lookups, so a root that is not a RelativeLayout surfaces as
        // ClassCastException only once packagingDescription and prodNumView have been found.
        RelativeLayout productContainer = (RelativeLayout) rootView;

        id = R.id.productDescription;
        TextView productDescription = ViewBindings.findChildViewById(rootView, id);
        if (productDescription == null) {
            return missingId(rootView, id);
        }

        id = R.id.productPrice;
        TextView productPrice = ViewBindings.findChildViewById(rootView, id);
        if (productPrice == null) {
            return missingId(rootView, id);
        }

        id = R.id.productQuantity;
        TextView productQuantity = ViewBindings.findChildViewById(rootView, id);
        if (productQuantity == null) {
            return missingId(rootView, id);
        }

        id = R.id.reviewCheckBox;
        // The view found must be a CheckBox, since the generic result is cast on assignment.
        CheckBox reviewCheckBox = ViewBindings.findChildViewById(rootView, id);
        if (reviewCheckBox == null) {
            return missingId(rootView, id);
        }

        return new ReviewRowBinding(productContainer, packagingDescription, prodNumView,
                productContainer, productDescription, productPrice, productQuantity,
                reviewCheckBox);
    }

    /**
     * Always throws; its return type only lets bind return its result.
     */
    @NonNull
    private static ReviewRowBinding missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
