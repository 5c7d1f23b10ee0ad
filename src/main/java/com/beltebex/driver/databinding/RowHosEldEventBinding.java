/*
 * Wraps the views of one row_hos_eld_event layout so callers reach its text fields through typed
 * fields instead of repeated lookups. Callers get an instance from an inflate method, which
 * inflates the layout and passes it to bind, or they call bind directly on a row view they already
 * hold. bind checks every required child once, up front, so a layout that lacks one fails when the
 * object is created rather than when a field is first used. Afterwards the object holds only final
 * references, and getRoot hands back the row's top-level layout.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class RowHosEldEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentView;

  /**
   * The same object as the root view: bind fills it by casting the root, so it has no lookup of
   * its own.
   */
  @NonNull
  public final LinearLayout dailyTableRow;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView engHoursView;

  @NonNull
  public final TextView locationView;

  @NonNull
  public final TextView odometerView;

  @NonNull
  public final TextView originView;

  @NonNull
  public final TextView timeView;

  private RowHosEldEventBinding(@NonNull LinearLayout rootView, @NonNull TextView commentView,
      @NonNull LinearLayout dailyTableRow, @NonNull TextView descriptionView,
      @NonNull TextView engHoursView, @NonNull TextView locationView,
      @NonNull TextView odometerView, @NonNull TextView originView, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.commentView = commentView;
    this.dailyTableRow = dailyTableRow;
    this.descriptionView = descriptionView;
    this.engHoursView = engHoursView;
    this.locationView = locationView;
    this.odometerView = odometerView;
    this.originView = originView;
    this.timeView = timeView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHosEldEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHosEldEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the parent only supplies layout parameters and
    // attaching is done by hand below. If attachToParent is true and parent is null, the addView
    // call throws NullPointerException.
    View root = inflater.inflate(R.layout.row_hos_eld_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHosEldEventBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its resource id in id, so breaking out of this block leaves id
    // naming the first child not found. With both descriptionView and timeView absent, the break
    // happens at descriptionView and the message names it.
    missingId: {
      id = R.id.commentView;
      TextView commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; this cast is only reached
      // after commentView was found.
      LinearLayout dailyTableRow = (LinearLayout) rootView;

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.engHoursView;
      TextView engHoursView = ViewBindings.findChildViewById(rootView, id);
      if (engHoursView == null) {
        break missingId;
      }

      id = R.id.locationView;
      TextView locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.odometerView;
      TextView odometerView = ViewBindings.findChildViewById(rootView, id);
      if (odometerView == null) {
        break missingId;
      }

      id = R.id.originView;
      TextView originView = ViewBindings.findChildViewById(rootView, id);
      if (originView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      return new RowHosEldEventBinding((LinearLayout) rootView, commentView, dailyTableRow,
          descriptionView, engHoursView, locationView, odometerView, originView, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
