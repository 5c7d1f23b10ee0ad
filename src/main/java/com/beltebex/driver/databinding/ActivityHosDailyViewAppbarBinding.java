/*
 * Gives typed access to the activity_hos_daily_view_appbar layout: a LinearLayout root holding one
 * Spinner, exposed as changeHeaderSpinner. inflate builds the tree and passes it to bind, which
 * finds the spinner by ID and throws a NullPointerException naming the ID when it is absent.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class ActivityHosDailyViewAppbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner changeHeaderSpinner;

  private ActivityHosDailyViewAppbarBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner changeHeaderSpinner) {
    this.rootView = rootView;
    this.changeHeaderSpinner = changeHeaderSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHosDailyViewAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHosDailyViewAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hos_daily_view_appbar, parent, false);
    // attachToParent true requires a non-null parent, because parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHosDailyViewAppbarBinding bind(@NonNull View rootView) {
    int id;
    // Same labeled early exit as the larger bindings; with only one lookup, any failure report
    // names changeHeaderSpinner.
    missingId: {
      id = R.id.changeHeaderSpinner;
      Spinner changeHeaderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (changeHeaderSpinner == null) {
        break missingId;
      }

      // Cast assumes the root is a LinearLayout; any other root type throws ClassCastException.
      return new ActivityHosDailyViewAppbarBinding((LinearLayout) rootView, changeHeaderSpinner);
    }
    // Converts the numeric ID to its full package:id/entry name, so the message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
