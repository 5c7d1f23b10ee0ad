/*
 * Binds the alert_hos_enter_comment layout, whose root is itself a TextInputLayout. That root also
 * fills commentFieldContainer, so the two references point to one object. Only commentField is
 * looked up. bind returns once it is found and otherwise throws a NullPointerException naming its
 * id.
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
 * ViewBinding for `alert_hos_enter_comment.xml`.
 */
public final class AlertHosEnterCommentBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText commentField;

  @NonNull
  public final TextInputLayout commentFieldContainer;

  private AlertHosEnterCommentBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText commentField,
      @NonNull TextInputLayout commentFieldContainer) {
    this.rootView = rootView;
    this.commentField = commentField;
    this.commentFieldContainer = commentFieldContainer;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertHosEnterCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertHosEnterCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attachment is done by addView when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_hos_enter_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertHosEnterCommentBinding bind(@NonNull View rootView) {
    TextInputEditText commentField;
    TextInputLayout commentFieldContainer;
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      id = R.id.commentField;
      // The search covers the root's descendants, so the edit text is found inside the root
      // TextInputLayout but the root itself would not match its own id.
      commentField = (TextInputEditText)ViewBindings.findChildViewById(rootView, id);
      if (commentField == null) {
        break missingId;
      }

      // The root layout doubles as the commentFieldContainer view.
      commentFieldContainer = (TextInputLayout) rootView;
      // The same TextInputLayout is passed as both rootView and commentFieldContainer.
      return new AlertHosEnterCommentBinding((TextInputLayout) rootView, commentField,
          commentFieldContainer);
    }

    // Thrown only when commentField is absent, the one lookup that can fail here.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
