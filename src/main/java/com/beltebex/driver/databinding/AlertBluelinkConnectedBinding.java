/*
 * Binds the alert_bluelink_connected layout: a LinearLayout root holding four TextViews,
 * deviceIdView, deviceNameView, firmwareView and vinField. bind looks these up in that order and
 * returns a binding only when all four exist. Otherwise it throws a NullPointerException naming
 * the first one it could not find. Both inflate overloads end in bind, so the fields of any
 * returned instance are all non-null.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

/**
 * ViewBinding for `alert_bluelink_connected.xml`.
 */
public final class AlertBluelinkConnectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceIdView;

  @NonNull
  public final TextView deviceNameView;

  @NonNull
  public final TextView firmwareView;

  @NonNull
  public final TextView vinField;

  private AlertBluelinkConnectedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceIdView, @NonNull TextView deviceNameView,
      @NonNull TextView firmwareView, @NonNull TextView vinField) {
    this.rootView = rootView;
    this.deviceIdView = deviceIdView;
    this.deviceNameView = deviceNameView;
    this.firmwareView = firmwareView;
    this.vinField = vinField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBluelinkConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBluelinkConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root get layout params for that parent while
    // addView below stays the only attach step.
    View root = inflater.inflate(R.layout.alert_bluelink_connected, parent, false);
    // A true flag with a null parent makes this addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBluelinkConnectedBinding bind(@NonNull View rootView) {
    TextView deviceIdView;
    TextView deviceNameView;
    TextView firmwareView;
    TextView vinField;
    // Updated before each lookup so the exception after the block reports the view that failed.
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      id = R.id.deviceIdView;
      // A failure here skips the later three lookups, so a layout missing both deviceIdView and
      // vinField reports deviceIdView.
      deviceIdView = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (deviceIdView == null) {
        break missingId;
      }

      id = R.id.deviceNameView;
      deviceNameView = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (deviceNameView == null) {
        break missingId;
      }

      id = R.id.firmwareView;
      firmwareView = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (firmwareView == null) {
        break missingId;
      }

      id = R.id.vinField;
      vinField = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (vinField == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type causes ClassCastException even after
      // all four TextViews are found.
      return new AlertBluelinkConnectedBinding((LinearLayout) rootView, deviceIdView, deviceNameView,
          firmwareView, vinField);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
