/*
 * Gives typed access to the description, id and VIN text views of one row_truck_trailer card whose
 * root is a CardView. inflate produces the view and hands it to bind, which checks all three
 * children before building the instance.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class RowTruckTrailerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView descrView;

  @NonNull
  public final TextView idView;

  @NonNull
  public final TextView vinView;

  private RowTruckTrailerBinding(@NonNull CardView rootView, @NonNull TextView descrView,
      @NonNull TextView idView, @NonNull TextView vinView) {
    this.rootView = rootView;
    this.descrView = descrView;
    this.idView = idView;
    this.vinView = vinView;
  }

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTruckTrailerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTruckTrailerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout parameters; with attachToParent true
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.row_truck_trailer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTruckTrailerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run descrView, idView, vinView in that order, and the id variable holds whichever
    // one broke out, so the error names the first missing child.
    missingId: {
      id = R.id.descrView;
      TextView descrView = ViewBindings.findChildViewById(rootView, id);
      if (descrView == null) {
        break missingId;
      }

      id = R.id.idView;
      TextView idView = ViewBindings.findChildViewById(rootView, id);
      if (idView == null) {
        break missingId;
      }

      id = R.id.vinView;
      TextView vinView = ViewBindings.findChildViewById(rootView, id);
      if (vinView == null) {
        break missingId;
      }

      // The cast to CardView happens only after all three children exist; any other root type
      // throws ClassCastException here.
      return new RowTruckTrailerBinding((CardView) rootView, descrView, idView, vinView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
