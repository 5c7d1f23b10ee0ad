/*
 * Gives typed access to the seven child views of the activity_tripend layout, among them a
 * TextInputLayout, a TextInputEditText, an ImageButton and a nested RelativeLayout, each bound as
 * its own field. inflate inflates the layout, optionally attaches it, and calls bind. bind finds
 * the views beneath the root in field order and builds an instance only when all are present.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.beltebex.driver.R;

public final class ActivityTripendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button endTrip;

  @NonNull
  public final TextInputEditText mileageField;

  @NonNull
  public final ImageButton mileageFieldClearButton;

  @NonNull
  public final RelativeLayout mileageFieldContainer;

  @NonNull
  public final TextInputLayout mileageFieldInputLayout;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final ProgressBar progressBar1;

  /**
   * Private, so each instance holds seven non-null views checked by bind.
   */
  private ActivityTripendBinding(@NonNull RelativeLayout rootView, @NonNull Button endTrip,
      @NonNull TextInputEditText mileageField, @NonNull ImageButton mileageFieldClearButton,
      @NonNull RelativeLayout mileageFieldContainer,
      @NonNull TextInputLayout mileageFieldInputLayout, @NonNull TextView productDescription,
      @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.endTrip = endTrip;
    this.mileageField = mileageField;
    this.mileageFieldClearButton = mileageFieldClearButton;
    this.mileageFieldContainer = mileageFieldContainer;
    this.mileageFieldInputLayout = mileageFieldInputLayout;
    this.productDescription = productDescription;
    this.progressBar1 = progressBar1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout parameters but false for attaching; the addView below attaches by
    // hand and needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tripend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only the descendants of rootView; if two of them carry the same id, the one under the
   * earlier child of rootView is returned. A view whose class differs from its field's type throws
   * ClassCastException on assignment.
   */
  @NonNull
  public static ActivityTripendBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // id is set before each search, so a break leaves it on the absent view; with endTrip and
      // mileageField present but mileageFieldClearButton absent, id ends as
      // R.id.mileageFieldClearButton.
      id = R.id.endTrip;
      Button endTrip = ViewBindings.findChildViewById(rootView, id);
      if (endTrip == null) {
        break missingId;
      }

      id = R.id.mileageField;
      TextInputEditText mileageField = ViewBindings.findChildViewById(rootView, id);
      if (mileageField == null) {
        break missingId;
      }

      id = R.id.mileageFieldClearButton;
      ImageButton mileageFieldClearButton = ViewBindings.findChildViewById(rootView, id);
      if (mileageFieldClearButton == null) {
        break missingId;
      }

      id = R.id.mileageFieldContainer;
      RelativeLayout mileageFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (mileageFieldContainer == null) {
        break missingId;
      }

      id = R.id.mileageFieldInputLayout;
      TextInputLayout mileageFieldInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (mileageFieldInputLayout == null) {
        break missingId;
      }

      id = R.id.productDescription;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      // Only rootView is cast here; a root of any class other than RelativeLayout throws
      // ClassCastException after all seven lookups succeed.
      return new ActivityTripendBinding((RelativeLayout) rootView, endTrip, mileageField,
          mileageFieldClearButton, mileageFieldContainer, mileageFieldInputLayout,
          productDescription, progressBar1);
    }
    // Turns the id left by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
