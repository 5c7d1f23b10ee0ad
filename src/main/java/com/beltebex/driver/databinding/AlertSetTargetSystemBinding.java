/*
 * Binds the alert_set_target_system layout: a RelativeLayout root with a TextInputEditText, a
 * TextView and a TextInputLayout. Both inflate overloads end in bind. bind looks up inputField,
 * messageView and targetSystemContainer in that order. It constructs the binding only when all
 * three exist and otherwise throws a NullPointerException naming the first missing one.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.R;

/**
 * ViewBinding for `alert_set_target_system.xml`.
 */
public final class AlertSetTargetSystemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextInputLayout targetSystemContainer;

  private AlertSetTargetSystemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText inputField, @NonNull TextView messageView,
      @NonNull TextInputLayout targetSystemContainer) {
    this.rootView = rootView;
    this.inputField = inputField;
    this.messageView = messageView;
    this.targetSystemContainer = targetSystemContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertSetTargetSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertSetTargetSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; addView below performs the single attach, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_set_target_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertSetTargetSystemBinding bind(@NonNull View rootView) {
    TextInputEditText inputField;
    TextView messageView;
    TextInputLayout targetSystemContainer;
    // Keeps the id of the lookup in progress so a failed lookup can be reported by name after the
    // block.
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      id = R.id.inputField;
      // A miss here skips the remaining lookups, so a layout lacking both inputField and
      // targetSystemContainer reports inputField.
      inputField = (TextInputEditText)ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.messageView;
      messageView = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.targetSystemContainer;
      // Found as a descendant, not taken from the root, because here the root is a RelativeLayout
      // rather than the TextInputLayout.
      targetSystemContainer = (TextInputLayout)ViewBindings.findChildViewById(rootView, id);
      if (targetSystemContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws ClassCastException even
      // when all three children were found.
      return new AlertSetTargetSystemBinding((RelativeLayout) rootView, inputField, messageView,
          targetSystemContainer);
    }

    // getResourceName converts the failing id into its resource name, so the message identifies
    // the view by name rather than by number.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
