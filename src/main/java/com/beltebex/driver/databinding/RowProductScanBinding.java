/*
 * Exposes the views of one row_product_scan row: four text views, a Button and the root
 * LinearLayout. inflate inflates the layout and calls bind. bind resolves each required child in a
 * fixed order and fails on the first one that is absent, so a built instance always has every
 * field set. getRoot and productContainer refer to the same root object.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class RowProductScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lineNumField;

  @NonNull
  public final TextView packagingDescrField;

  @NonNull
  public final TextView prodDescrField;

  @NonNull
  public final TextView prodNumView;

  @NonNull
  public final LinearLayout productContainer;

  /**
   * Declared as a Button, so the view with this id must be a Button or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final Button remainingField;

  private RowProductScanBinding(@NonNull LinearLayout rootView, @NonNull TextView lineNumField,
      @NonNull TextView packagingDescrField, @NonNull TextView prodDescrField,
      @NonNull TextView prodNumView, @NonNull LinearLayout productContainer,
      @NonNull Button remainingField) {
    this.rootView = rootView;
    this.lineNumField = lineNumField;
    this.packagingDescrField = packagingDescrField;
    this.prodDescrField = prodDescrField;
    this.prodNumView = prodNumView;
    this.productContainer = productContainer;
    this.remainingField = remainingField;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProductScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProductScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only lends layout parameters; attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_product_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProductScanBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so the break carries the failing id out to the
    // error. If prodNumView is the first absent child, the message names prodNumView and
    // remainingField is never searched.
    missingId: {
      id = R.id.lineNumField;
      TextView lineNumField = ViewBindings.findChildViewById(rootView, id);
      if (lineNumField == null) {
        break missingId;
      }

      id = R.id.packagingDescrField;
      TextView packagingDescrField = ViewBindings.findChildViewById(rootView, id);
      if (packagingDescrField == null) {
        break missingId;
      }

      id = R.id.prodDescrField;
      TextView prodDescrField = ViewBindings.findChildViewById(rootView, id);
      if (prodDescrField == null) {
        break missingId;
      }

      id = R.id.prodNumView;
      TextView prodNumView = ViewBindings.findChildViewById(rootView, id);
      if (prodNumView == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a wrong root type surfaces as ClassCastException
      // only after the four text views were found.
      LinearLayout productContainer = (LinearLayout) rootView;

      id = R.id.remainingField;
      Button remainingField = ViewBindings.findChildViewById(rootView, id);
      if (remainingField == null) {
        break missingId;
      }

      return new RowProductScanBinding((LinearLayout) rootView, lineNumField, packagingDescrField,
          prodDescrField, prodNumView, productContainer, remainingField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
