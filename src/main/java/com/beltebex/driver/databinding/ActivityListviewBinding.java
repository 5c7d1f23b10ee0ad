/*
 * Binds the activity_listview layout: a RelativeLayout root holding a text view, a progress bar
 * and a RecyclerView, each exposed as a final field. inflate creates the layout and calls bind,
 * which requires all three children and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class ActivityListviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView noTripsText;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final RecyclerView recyclerview1;

  private ActivityListviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView noTripsText,
      @NonNull ProgressBar progressBar1, @NonNull RecyclerView recyclerview1) {
    this.rootView = rootView;
    this.noTripsText = noTripsText;
    this.progressBar1 = progressBar1;
    this.recyclerview1 = recyclerview1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, which is then attached by hand if
    // requested and passed to bind.
    View root = inflater.inflate(R.layout.activity_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks noTripsText, then progressBar1, then recyclerview1. For example, if only recyclerview1
   * is absent, the first two lookups pass and the error names the resource ending in
   * id/recyclerview1.
   */
  @NonNull
  public static ActivityListviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.noTripsText;
      TextView noTripsText = ViewBindings.findChildViewById(rootView, id);
      if (noTripsText == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.recyclerview1;
      RecyclerView recyclerview1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview1 == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after the children are confirmed, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-id error.
      return new ActivityListviewBinding((RelativeLayout) rootView, noTripsText, progressBar1,
          recyclerview1);
    }
    // id is the one that triggered the break, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
