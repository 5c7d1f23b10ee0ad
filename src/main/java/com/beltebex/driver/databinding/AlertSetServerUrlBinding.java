/*
 * Binds the alert_set_server_url layout: a LinearLayout root holding a TextInputLayout, a
 * TextInputEditText and a Button. Unlike the comment alerts, the container here is a child found
 * by id, not the root. bind resolves serverUrlContainer, serverUrlField and setTargetSystemButton
 * in that order. It returns a binding only when all three are present and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.R;

/**
 * ViewBinding for `alert_set_server_url.xml`.
 */
public final class AlertSetServerUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout serverUrlContainer;

  @NonNull
  public final TextInputEditText serverUrlField;

  @NonNull
  public final Button setTargetSystemButton;

  private AlertSetServerUrlBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout serverUrlContainer, @NonNull TextInputEditText serverUrlField,
      @NonNull Button setTargetSystemButton) {
    this.rootView = rootView;
    this.serverUrlContainer = serverUrlContainer;
    this.serverUrlField = serverUrlField;
    this.setTargetSystemButton = setTargetSystemButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertSetServerUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertSetServerUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true, the addView call below attaches the
    // view once, and parent must then be non-null.
    View root = inflater.inflate(R.layout.alert_set_server_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertSetServerUrlBinding bind(@NonNull View rootView) {
    TextInputLayout serverUrlContainer;
    TextInputEditText serverUrlField;
    Button setTargetSystemButton;
    // Tracks the id of the current lookup so the exception after the block can name it.
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      id = R.id.serverUrlContainer;
      // The cast assumes a TextInputLayout at this id; a different class fails here with
      // ClassCastException instead of the missing-view message.
      serverUrlContainer = (TextInputLayout)ViewBindings.findChildViewById(rootView, id);
      if (serverUrlContainer == null) {
        break missingId;
      }

      id = R.id.serverUrlField;
      // The lookup searches all descendants of the root, so the field is found even when nested
      // inside serverUrlContainer.
      serverUrlField = (TextInputEditText)ViewBindings.findChildViewById(rootView, id);
      if (serverUrlField == null) {
        break missingId;
      }

      id = R.id.setTargetSystemButton;
      setTargetSystemButton = (Button)ViewBindings.findChildViewById(rootView, id);
      if (setTargetSystemButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type fails here even after all three
      // children are found.
      return new AlertSetServerUrlBinding((LinearLayout) rootView, serverUrlContainer,
          serverUrlField, setTargetSystemButton);
    }

    // For example, if only setTargetSystemButton is absent, the two earlier lookups succeed and
    // the message names the button's id.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
