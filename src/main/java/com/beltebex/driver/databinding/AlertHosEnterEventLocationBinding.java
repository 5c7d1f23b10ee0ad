/*
 * Binds the alert_hos_enter_event_location layout, whose root TextInputLayout also fills
 * locationFieldContainer, so both references point to one object. The inflate overloads route
 * through bind. bind looks up only locationField and returns a complete binding when it exists.
 * Otherwise it throws a NullPointerException naming that id.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.R;

/**
 * ViewBinding for `alert_hos_enter_event_location.xml`.
 */
public final class AlertHosEnterEventLocationBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText locationField;

  @NonNull
  public final TextInputLayout locationFieldContainer;

  private AlertHosEnterEventLocationBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText locationField,
      @NonNull TextInputLayout locationFieldContainer) {
    this.rootView = rootView;
    this.locationField = locationField;
    this.locationFieldContainer = locationFieldContainer;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertHosEnterEventLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertHosEnterEventLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching is left to the addView call below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.alert_hos_enter_event_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertHosEnterEventLocationBinding bind(@NonNull View rootView) {
    TextInputEditText locationField;
    TextInputLayout locationFieldContainer;
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      id = R.id.locationField;
      // Searches below the root, which is why the root-level container is not looked up and is
      // taken from rootView directly.
      locationField = (TextInputEditText)ViewBindings.findChildViewById(rootView, id);
      if (locationField == null) {
        break missingId;
      }

      // The root layout doubles as the locationFieldContainer view.
      locationFieldContainer = (TextInputLayout) rootView;
      // rootView and locationFieldContainer receive the same TextInputLayout.
      return new AlertHosEnterEventLocationBinding((TextInputLayout) rootView, locationField,
          locationFieldContainer);
    }

    // Thrown only when locationField is absent, the single lookup that can fail here.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
