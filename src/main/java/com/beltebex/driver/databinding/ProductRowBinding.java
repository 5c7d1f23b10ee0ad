/*
 * Binds the product_row layout, whose RelativeLayout root holds many child views. These include a
 * product's number, description and packaging text, a row index, a SmartEditText quantity field,
 * and plus, minus and partial-quantity image buttons. There are also a comment button, a confirm
 * checkbox, two modify buttons and two LinearLayout containers. The inflate overloads create the
 * view tree and hand it to bind, which resolves each of the fourteen children by id in a fixed
 * order and stops at the first missing one with a NullPointerException naming that id. The
 * resulting object exposes every view as a final field, and productContainer and the root are the
 * same RelativeLayout.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;
import com.beltebex.driver.utility.SmartEditText;

public final class ProductRowBinding implements ViewBinding {

    /**
     * Returned by getRoot; holds the same reference as productContainer.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton commentButton;

    @NonNull
    public final CheckBox confirmBox;

    @NonNull
    public final Button darkModifyButton;

    @NonNull
    public final LinearLayout detailsContainer;

    @NonNull
    public final ImageButton minusButton;

    @NonNull
    public final Button modifyButton;

    @NonNull
    public final LinearLayout modifyContainer;

    @NonNull
    public final TextView packagingDescription;

    @NonNull
    public final ImageButton partialQuantityButton;

    @NonNull
    public final ImageButton plusButton;

    @NonNull
    public final TextView prodNumView;

    @NonNull
    public final RelativeLayout productContainer;

    @NonNull
    public final TextView productDescription;

    @NonNull
    public final TextView productRowIndex;

    /**
     * The view with id quantityText must be a SmartEditText, because the generic lookup in bind is
     * cast to that type on assignment.
     */
    @NonNull
    public final SmartEditText quantityText;

    private ProductRowBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton commentButton,
            @NonNull CheckBox confirmBox,
            @NonNull Button darkModifyButton,
            @NonNull LinearLayout detailsContainer,
            @NonNull ImageButton minusButton,
            @NonNull Button modifyButton,
            @NonNull LinearLayout modifyContainer,
            @NonNull TextView packagingDescription,
            @NonNull ImageButton partialQuantityButton,
            @NonNull ImageButton plusButton,
            @NonNull TextView prodNumView,
            @NonNull RelativeLayout productContainer,
            @NonNull TextView productDescription,
            @NonNull TextView productRowIndex,
            @NonNull SmartEditText quantityText) {
        this.rootView = rootView;
        this.commentButton = commentButton;
        this.confirmBox = confirmBox;
        this.darkModifyButton = darkModifyButton;
        this.detailsContainer = detailsContainer;
        this.minusButton = minusButton;
        this.modifyButton = modifyButton;
        this.modifyContainer = modifyContainer;
        this.packagingDescription = packagingDescription;
        this.partialQuantityButton = partialQuantityButton;
        this.plusButton = plusButton;
        this.prodNumView = prodNumView;
        this.productContainer = productContainer;
        this.productDescription = productDescription;
        this.productRowIndex = productRowIndex;
        this.quantityText = quantityText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached with no parent, so the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static ProductRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attach set to false and attaches by hand. This way bind receives the
     * row root, not the parent that the inflater returns when it attaches.
     */
    @NonNull
    public static ProductRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.product_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductRowBinding bind(@NonNull View rootView) {
        // Lookups run in the order of the fields, and only the first missing id in this sequence
        // is reported. For example, a layout lacking both confirmBox and plusButton reports
        // confirmBox.
        int id = R.id.commentButton;
        // findChildViewById searches the root's descendants. Its generic result is cast to the
        // local's type on assignment, so a view of the wrong widget class throws
        // ClassCastException here.
        ImageButton commentButton = ViewBindings.findChildViewById(rootView, id);
        if (commentButton == null) {
            return missingId(rootView, id);
        }

        id = R.id.confirmBox;
        CheckBox confirmBox = ViewBindings.findChildViewById(rootView, id);
        if (confirmBox == null) {
            return missingId(rootView, id);
        }

        id = R.id.darkModifyButton;
        Button darkModifyButton = ViewBindings.findChildViewById(rootView, id);
        if (darkModifyButton == null) {
            return missingId(rootView, id);
        }

        id = R.id.detailsContainer;
        LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
        if (detailsContainer == null) {
            return missingId(rootView, id);
        }

        id = R.id.minusButton;
        ImageButton minusButton = ViewBindings.findChildViewById(rootView, id);
        if (minusButton == null) {
            return missingId(rootView, id);
        }

        id = R.id.modifyButton;
        Button modifyButton = ViewBindings.findChildViewById(rootView, id);
        if (modifyButton == null) {
            return missingId(rootView, id);
        }

        id = R.id.modifyContainer;
        LinearLayout modifyContainer = ViewBindings.findChildViewById(rootView, id);
        if (modifyContainer == null) {
            return missingId(rootView, id);
        }

        id = R.id.packagingDescription;
        TextView packagingDescription = ViewBindings.findChildViewById(rootView, id);
        if (packagingDescription == null) {
            return missingId(rootView, id);
        }

        id = R.id.partialQuantityButton;
        ImageButton partialQuantityButton = ViewBindings.findChildViewById(rootView, id);
        if (partialQuantityButton == null) {
            return missingId(rootView, id);
        }

        id = R.id.plusButton;
        ImageButton plusButton = ViewBindings.findChildViewById(rootView, id);
        if (plusButton == null) {
            return missingId(rootView, id);
        }

        id = R.id.prodNumView;
        TextView prodNumView = ViewBindings.findChildViewById(rootView, id);
        if (prodNumView == null) {
            return missingId(rootView, id);
        }

        // The cast sits midway through the lookups, so a root that is not a RelativeLayout is
        // detected only after the first eleven children were found. The same object then serves as
        // both the root and productContainer.
        RelativeLayout productContainer = (RelativeLayout) rootView;

        id = R.id.productDescription;
        TextView productDescription = ViewBindings.findChildViewById(rootView, id);
        if (productDescription == null) {
            return missingId(rootView, id);
        }

        id = R.id.productRowIndex;
        TextView productRowIndex = ViewBindings.findChildViewById(rootView, id);
        if (productRowIndex == null) {
            return missingId(rootView, id);
        }

        id = R.id.quantityText;
        SmartEditText quantityText = ViewBindings.findChildViewById(rootView, id);
        if (quantityText == null) {
            return missingId(rootView, id);
        }

        // productContainer fills the first parameter, the root, and again the productContainer
        // slot.
        return new ProductRowBinding(productContainer, commentButton, confirmBox,
                darkModifyButton, detailsContainer, minusButton, modifyButton, modifyContainer,
                packagingDescription, partialQuantityButton, plusButton, prodNumView,
                productContainer, productDescription, productRowIndex, quantityText);
    }

    /**
     * Always throws before returning. getResourceName turns the id from the failed lookup in bind
     * into the package:type/name string used in the message.
     */
    @NonNull
    private static ProductRowBinding missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
