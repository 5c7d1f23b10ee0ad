/*
 * Binds a layout whose LinearLayout root holds a single Spinner. Both inflate overloads create the
 * root and pass it to bind. bind returns a binding when the spinner is found and throws otherwise.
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

public final class DialogSelectNavUriBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spinnerUriScheme;

  private DialogSelectNavUriBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spinnerUriScheme) {
    this.rootView = rootView;
    this.spinnerUriScheme = spinnerUriScheme;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectNavUriBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectNavUriBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params, but attaching happens only through the flag. A
    // null parent with the flag set throws at addView.
    View root = inflater.inflate(R.layout.dialog_select_nav_uri, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectNavUriBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.spinner_uri_scheme;
      Spinner spinnerUriScheme = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUriScheme == null) {
        break missingId;
      }

      // The root is cast only after the spinner is found, so a root of another type fails here
      // with ClassCastException instead of the missing-view message.
      return new DialogSelectNavUriBinding((LinearLayout) rootView, spinnerUriScheme);
    }
    // With one required view, the only path here is the break after id is set to
    // spinner_uri_scheme, so the message always names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
