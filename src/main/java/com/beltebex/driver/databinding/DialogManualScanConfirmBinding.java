/*
 * Binds a layout whose LinearLayout root holds a Spinner, two ImageButtons, two TextViews and an
 * EditText. The fields are final and set once in a private constructor, so a binding can only come
 * from bind. bind resolves the six children in a fixed order. It fails on the first absent one
 * with a NullPointerException carrying that id's resource name. inflate is a thin front that
 * creates the root and calls bind.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class DialogManualScanConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner manualConfQtySpinner;

  @NonNull
  public final ImageButton minusButton;

  @NonNull
  public final TextView packagingDescrField;

  @NonNull
  public final ImageButton plusButton;

  @NonNull
  public final TextView prodDescrField;

  @NonNull
  public final EditText quantityText;

  /**
   * The constructor is private so that every instance comes from bind, which has already checked
   * that none of the six views is null.
   */
  private DialogManualScanConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner manualConfQtySpinner, @NonNull ImageButton minusButton,
      @NonNull TextView packagingDescrField, @NonNull ImageButton plusButton,
      @NonNull TextView prodDescrField, @NonNull EditText quantityText) {
    this.rootView = rootView;
    this.manualConfQtySpinner = manualConfQtySpinner;
    this.minusButton = minusButton;
    this.packagingDescrField = packagingDescrField;
    this.plusButton = plusButton;
    this.prodDescrField = prodDescrField;
    this.quantityText = quantityText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManualScanConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManualScanConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the addView below throws NullPointerException.
    // The one-argument overload avoids this by passing a null parent and false.
    View root = inflater.inflate(R.layout.dialog_manual_scan_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManualScanConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The spinner is checked first, so whether any of the later five lookups run at all depends
      // on this one.
      id = R.id.manualConfQtySpinner;
      Spinner manualConfQtySpinner = ViewBindings.findChildViewById(rootView, id);
      if (manualConfQtySpinner == null) {
        break missingId;
      }

      id = R.id.minusButton;
      ImageButton minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      // The lookup order is spinner, minus, packaging, plus, product, quantity. With both
      // ImageButtons missing, minusButton is the one reported.
      id = R.id.packagingDescrField;
      TextView packagingDescrField = ViewBindings.findChildViewById(rootView, id);
      if (packagingDescrField == null) {
        break missingId;
      }

      id = R.id.plusButton;
      ImageButton plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.prodDescrField;
      TextView prodDescrField = ViewBindings.findChildViewById(rootView, id);
      if (prodDescrField == null) {
        break missingId;
      }

      id = R.id.quantityText;
      // This is the last lookup. Reaching the return below means all six ids resolved to views of
      // the declared types, since each assignment casts the generic result.
      EditText quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      return new DialogManualScanConfirmBinding((LinearLayout) rootView, manualConfQtySpinner,
          minusButton, packagingDescrField, plusButton, prodDescrField, quantityText);
    }
    // For a missing quantityText, id holds R.id.quantityText, and the message ends with its
    // package:id/quantityText name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
