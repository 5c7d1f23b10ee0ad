/*
 * Binds the seven views of the activity_hos_email_report layout to typed, final fields over a
 * ScrollView root. The inflate methods inflate the layout and hand its root to bind. bind finds
 * each view by id in a fixed order and throws a NullPointerException naming the first id it cannot
 * find, so a returned binding never holds a null field.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.R;

public final class ActivityHosEmailReportBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the root to that class, and getRoot returns this
   * reference.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView driverLoginNameView;

  @NonNull
  public final TextView driverNameView;

  @NonNull
  public final TextInputEditText emailField;

  @NonNull
  public final TextInputLayout emailFieldContainer;

  @NonNull
  public final Button endDateButton;

  /**
   * Declared as AppCompatButton, unlike the plain Button fields, so the layout must use that class
   * or a subclass for this id, or the assignment in bind fails its cast.
   */
  @NonNull
  public final AppCompatButton sendButton;

  @NonNull
  public final Button startDateButton;

  /**
   * Private, so bind is the only caller and every argument has already passed a null check there.
   */
  private ActivityHosEmailReportBinding(@NonNull ScrollView rootView,
      @NonNull TextView driverLoginNameView, @NonNull TextView driverNameView,
      @NonNull TextInputEditText emailField, @NonNull TextInputLayout emailFieldContainer,
      @NonNull Button endDateButton, @NonNull AppCompatButton sendButton,
      @NonNull Button startDateButton) {
    this.rootView = rootView;
    this.driverLoginNameView = driverLoginNameView;
    this.driverNameView = driverNameView;
    this.emailField = emailField;
    this.emailFieldContainer = emailFieldContainer;
    this.endDateButton = endDateButton;
    this.sendButton = sendButton;
    this.startDateButton = startDateButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHosEmailReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by addView rather than by the inflater, so a true attachToParent with a
   * null parent fails before bind runs.
   */
  @NonNull
  public static ActivityHosEmailReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hos_email_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ScrollView for the cast in the return to succeed. Lookups search the root's
   * descendants.
   */
  @NonNull
  public static ActivityHosEmailReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.driverLoginNameView;
      TextView driverLoginNameView = ViewBindings.findChildViewById(rootView, id);
      if (driverLoginNameView == null) {
        break missingId;
      }

      id = R.id.driverNameView;
      TextView driverNameView = ViewBindings.findChildViewById(rootView, id);
      if (driverNameView == null) {
        break missingId;
      }

      id = R.id.emailField;
      TextInputEditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.emailFieldContainer;
      TextInputLayout emailFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailFieldContainer == null) {
        break missingId;
      }

      id = R.id.endDateButton;
      Button endDateButton = ViewBindings.findChildViewById(rootView, id);
      if (endDateButton == null) {
        break missingId;
      }

      id = R.id.sendButton;
      AppCompatButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.startDateButton;
      Button startDateButton = ViewBindings.findChildViewById(rootView, id);
      if (startDateButton == null) {
        break missingId;
      }

      return new ActivityHosEmailReportBinding((ScrollView) rootView, driverLoginNameView,
          driverNameView, emailField, emailFieldContainer, endDateButton, sendButton,
          startDateButton);
    }
    // For example, if only sendButton is missing, the five lookups before it succeed, id holds
    // R.id.sendButton at the break, and the message names sendButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
