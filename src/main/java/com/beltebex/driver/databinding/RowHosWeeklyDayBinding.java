/*
 * Holds typed references to the date, driving-hours and on-duty-hours text views of one
 * row_hos_weekly_day card, whose root is a CardView. Instances come from inflate, which inflates
 * the layout and delegates to bind, or from bind on an existing view. bind verifies all three
 * children before the constructor runs, so every field is non-null afterwards.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class RowHosWeeklyDayBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView drivingHoursView;

  @NonNull
  public final TextView onDutyHoursView;

  private RowHosWeeklyDayBinding(@NonNull CardView rootView, @NonNull TextView dateView,
      @NonNull TextView drivingHoursView, @NonNull TextView onDutyHoursView) {
    this.rootView = rootView;
    this.dateView = dateView;
    this.drivingHoursView = drivingHoursView;
    this.onDutyHoursView = onDutyHoursView;
  }

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHosWeeklyDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHosWeeklyDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent, if any, only provides layout parameters. A true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.row_hos_weekly_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHosWeeklyDayBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a child is missing the break leaves it at that
    // child's id and the lookups after it never run.
    missingId: {
      id = R.id.dateView;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.drivingHoursView;
      TextView drivingHoursView = ViewBindings.findChildViewById(rootView, id);
      if (drivingHoursView == null) {
        break missingId;
      }

      id = R.id.onDutyHoursView;
      TextView onDutyHoursView = ViewBindings.findChildViewById(rootView, id);
      if (onDutyHoursView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a CardView.
      return new RowHosWeeklyDayBinding((CardView) rootView, dateView, drivingHoursView,
          onDutyHoursView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
