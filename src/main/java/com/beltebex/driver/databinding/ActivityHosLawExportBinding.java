/*
 * Gives typed access to the views of the activity_hos_law_export layout: two radio buttons, two
 * buttons, and a text field with its TextInputLayout container, all under a LinearLayout root.
 * inflate builds the tree and passes the root to bind. bind checks each of the six children by id
 * and throws a NullPointerException naming the first absent one, so a returned instance has every
 * field non-null and final.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.R;

@SuppressWarnings("deprecation")
public final class ActivityHosLawExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton emailRadioButton;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final TextInputLayout routingCodeContainer;

  @NonNull
  public final TextInputEditText routingCodeField;

  @NonNull
  public final Button viewOnScreenButton;

  @NonNull
  public final RadioButton webRadioButton;

  /**
   * Private and reached only from bind after all six lookups succeed; it just stores the
   * references.
   */
  private ActivityHosLawExportBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton emailRadioButton, @NonNull Button exportButton,
      @NonNull TextInputLayout routingCodeContainer,
      @NonNull TextInputEditText routingCodeField, @NonNull Button viewOnScreenButton,
      @NonNull RadioButton webRadioButton) {
    this.rootView = rootView;
    this.emailRadioButton = emailRadioButton;
    this.exportButton = exportButton;
    this.routingCodeContainer = routingCodeContainer;
    this.routingCodeField = routingCodeField;
    this.viewOnScreenButton = viewOnScreenButton;
    this.webRadioButton = webRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHosLawExportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() itself, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHosLawExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so the returned view is the LinearLayout root that bind casts,
    // not the parent.
    View root = inflater.inflate(R.layout.activity_hos_law_export, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's LinearLayout. Lookups run from emailRadioButton to
   * webRadioButton and stop at the first missing view, whose id is left in id.
   */
  @NonNull
  public static ActivityHosLawExportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.emailRadioButton;
      RadioButton emailRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (emailRadioButton == null) {
        break missingId;
      }

      id = R.id.exportButton;
      Button exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      // The container and routingCodeField are looked up separately, so both the TextInputLayout
      // wrapper and the editable field are available as fields.
      id = R.id.routingCodeContainer;
      TextInputLayout routingCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (routingCodeContainer == null) {
        break missingId;
      }

      id = R.id.routingCodeField;
      TextInputEditText routingCodeField = ViewBindings.findChildViewById(rootView, id);
      if (routingCodeField == null) {
        break missingId;
      }

      id = R.id.viewOnScreenButton;
      Button viewOnScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (viewOnScreenButton == null) {
        break missingId;
      }

      id = R.id.webRadioButton;
      RadioButton webRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (webRadioButton == null) {
        break missingId;
      }

      // The root is cast only once all six children are found; any other root type throws
      // ClassCastException here, not the missing-view error.
      return new ActivityHosLawExportBinding((LinearLayout) rootView, emailRadioButton,
          exportButton, routingCodeContainer, routingCodeField, viewOnScreenButton,
          webRadioButton);
    }
    // Reached only by a break; the failing id is turned into its full resource name so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
