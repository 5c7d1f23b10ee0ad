/*
 * Binds the trip_row layout, a RelativeLayout holding the two buttons darkTripButton and
 * tripButton, into one holder object. inflate creates the row, optionally attaches it to a parent,
 * and then calls bind. bind requires both buttons to be present and the root to be a
 * RelativeLayout. It fails with a NullPointerException naming the missing id, or with a
 * ClassCastException for any other root type.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class TripRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button darkTripButton;

  @NonNull
  public final Button tripButton;

  private TripRowBinding(@NonNull RelativeLayout rootView, @NonNull Button darkTripButton,
      @NonNull Button tripButton) {
    this.rootView = rootView;
    this.darkTripButton = darkTripButton;
    this.tripButton = tripButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the inflater never adds the view. The check below adds it instead,
    // and because it calls addView on parent, it needs a non-null parent.
    View root = inflater.inflate(R.layout.trip_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.darkTripButton;
      Button darkTripButton = ViewBindings.findChildViewById(rootView, id);
      if (darkTripButton == null) {
        break missingId;
      }

      // Reached only if darkTripButton was found; id is overwritten here, so a failure at this
      // step reports tripButton's id.
      id = R.id.tripButton;
      Button tripButton = ViewBindings.findChildViewById(rootView, id);
      if (tripButton == null) {
        break missingId;
      }

      return new TripRowBinding((RelativeLayout) rootView, darkTripButton, tripButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
