/*
 * Binds a layout whose RelativeLayout root holds one Button and one ProgressBar. inflate produces
 * the root and defers to bind. bind looks up the button first and the progress bar second. It
 * returns a binding only when both are present and otherwise throws with the resource name of the
 * first missing id.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class DepartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button depart;

  @NonNull
  public final ProgressBar progressBar1;

  private DepartBinding(@NonNull RelativeLayout rootView, @NonNull Button depart,
      @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.depart = depart;
    this.progressBar1 = progressBar1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepartBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and never attaches, so the caller must add
    // getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.depart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.depart;
      Button depart = ViewBindings.findChildViewById(rootView, id);
      if (depart == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      // The generic result is cast on assignment, so a view with this id that is not a ProgressBar
      // throws ClassCastException rather than taking the missing-view path.
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      return new DepartBinding((RelativeLayout) rootView, depart, progressBar1);
    }
    // id still holds whichever of the two lookups failed, because each one sets it first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
