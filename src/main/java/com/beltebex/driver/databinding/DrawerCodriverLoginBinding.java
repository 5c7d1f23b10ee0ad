/*
 * Binds a layout whose ScrollView root holds a Button and two Material TextInputEditText fields.
 * inflate creates the root and calls bind. bind looks up the button, then the password field, then
 * the username field, and returns the binding when all three exist. Any absent view stops the
 * lookups and produces a NullPointerException naming that view's id.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.beltebex.driver.R;

public final class DrawerCodriverLoginBinding implements ViewBinding {
  /**
   * getRoot hands out this ScrollView. The three views below are its descendants, reached by id.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button coDriverLoginButton;

  @NonNull
  public final TextInputEditText coDriverPasswordField;

  @NonNull
  public final TextInputEditText coDriverUsernameField;

  private DrawerCodriverLoginBinding(@NonNull ScrollView rootView,
      @NonNull Button coDriverLoginButton, @NonNull TextInputEditText coDriverPasswordField,
      @NonNull TextInputEditText coDriverUsernameField) {
    this.rootView = rootView;
    this.coDriverLoginButton = coDriverLoginButton;
    this.coDriverPasswordField = coDriverPasswordField;
    this.coDriverUsernameField = coDriverUsernameField;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerCodriverLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerCodriverLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the parent affects only its layout params. A null
    // parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.drawer_codriver_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerCodriverLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.coDriverLoginButton;
      Button coDriverLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (coDriverLoginButton == null) {
        break missingId;
      }

      // The password field is looked up before the username field, so when both fields are missing
      // the message names coDriverPasswordField.
      id = R.id.coDriverPasswordField;
      TextInputEditText coDriverPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (coDriverPasswordField == null) {
        break missingId;
      }

      id = R.id.coDriverUsernameField;
      // Each assignment casts the generic lookup result to TextInputEditText. A plain EditText
      // under this id would throw ClassCastException.
      TextInputEditText coDriverUsernameField = ViewBindings.findChildViewById(rootView, id);
      if (coDriverUsernameField == null) {
        break missingId;
      }

      // The ScrollView cast is the final check and runs only once all three children are found.
      return new DrawerCodriverLoginBinding((ScrollView) rootView, coDriverLoginButton,
          coDriverPasswordField, coDriverUsernameField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
