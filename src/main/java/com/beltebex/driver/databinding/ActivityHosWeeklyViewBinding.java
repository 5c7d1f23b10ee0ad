/*
 * Gives typed access to the views of the activity_hos_weekly_view layout: a set of text views, a
 * progress bar and a RecyclerView under a RelativeLayout root. inflate builds the layout and
 * passes its root to bind, and bind can also be called on a root obtained another way. bind looks
 * up each required id in turn and constructs the binding only when all of them are present. The
 * first missing one ends the lookups with a NullPointerException that names its resource. Field
 * values are fixed once the object exists.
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

/**
 * Instances exist only through bind, so every field below refers to a view that was found under
 * the bound root.
 */
public final class ActivityHosWeeklyViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names match the R.id constants used in bind exactly, including the upper-case HOSWeekly
   * prefix. The lower-case hosWeeklyListView is a separate id with its own spelling.
   */
  @NonNull
  public final TextView HOSWeeklyDateRangeText;

  @NonNull
  public final TextView HOSWeeklyDayRuleText;

  @NonNull
  public final TextView HOSWeeklyDrivingHoursText;

  @NonNull
  public final TextView HOSWeeklyDrivingHoursValueText;

  @NonNull
  public final TextView HOSWeeklyDutyHoursText;

  @NonNull
  public final TextView HOSWeeklyDutyHoursValueText;

  @NonNull
  public final TextView HOSWeeklyLastReset;

  @NonNull
  public final TextView HOSWeeklyNameText;

  @NonNull
  public final TextView HOSWeeklyNoDataText;

  @NonNull
  public final TextView HOSWeeklyNumViolationsText;

  @NonNull
  public final ProgressBar HOSWeeklyProgressBar;

  @NonNull
  public final TextView HOSWeeklyStartTimeText;

  @NonNull
  public final RecyclerView hosWeeklyListView;

  /**
   * Stores each argument unchanged; because it is private, only bind can supply the views.
   */
  private ActivityHosWeeklyViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView HOSWeeklyDateRangeText, @NonNull TextView HOSWeeklyDayRuleText,
      @NonNull TextView HOSWeeklyDrivingHoursText,
      @NonNull TextView HOSWeeklyDrivingHoursValueText,
      @NonNull TextView HOSWeeklyDutyHoursText, @NonNull TextView HOSWeeklyDutyHoursValueText,
      @NonNull TextView HOSWeeklyLastReset, @NonNull TextView HOSWeeklyNameText,
      @NonNull TextView HOSWeeklyNoDataText, @NonNull TextView HOSWeeklyNumViolationsText,
      @NonNull ProgressBar HOSWeeklyProgressBar, @NonNull TextView HOSWeeklyStartTimeText,
      @NonNull RecyclerView hosWeeklyListView) {
    this.rootView = rootView;
    this.HOSWeeklyDateRangeText = HOSWeeklyDateRangeText;
    this.HOSWeeklyDayRuleText = HOSWeeklyDayRuleText;
    this.HOSWeeklyDrivingHoursText = HOSWeeklyDrivingHoursText;
    this.HOSWeeklyDrivingHoursValueText = HOSWeeklyDrivingHoursValueText;
    this.HOSWeeklyDutyHoursText = HOSWeeklyDutyHoursText;
    this.HOSWeeklyDutyHoursValueText = HOSWeeklyDutyHoursValueText;
    this.HOSWeeklyLastReset = HOSWeeklyLastReset;
    this.HOSWeeklyNameText = HOSWeeklyNameText;
    this.HOSWeeklyNoDataText = HOSWeeklyNoDataText;
    this.HOSWeeklyNumViolationsText = HOSWeeklyNumViolationsText;
    this.HOSWeeklyProgressBar = HOSWeeklyProgressBar;
    this.HOSWeeklyStartTimeText = HOSWeeklyStartTimeText;
    this.hosWeeklyListView = hosWeeklyListView;
  }

  /**
   * Returns the RelativeLayout that bind cast and stored.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards a null parent and false, so the inflated root is returned without being attached.
   */
  @NonNull
  public static ActivityHosWeeklyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHosWeeklyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view, so root is the layout's own top view
    // rather than parent, and that view is what bind must receive.
    View root = inflater.inflate(R.layout.activity_hos_weekly_view, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here; a true flag with a null parent throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only after every lookup succeeds; the first failed lookup throws instead, so
   * no partially filled binding is returned.
   */
  @NonNull
  public static ActivityHosWeeklyViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break in this block skips the return and reaches the code after the block, where id
    // still holds the view id that failed.
    missingId: {
      // Lookups follow a fixed order. If the first two views resolve but HOSWeeklyDrivingHoursText
      // does not, id holds R.id.HOSWeeklyDrivingHoursText when the break fires, and the remaining
      // ids are not searched.
      id = R.id.HOSWeeklyDateRangeText;
      TextView HOSWeeklyDateRangeText = ViewBindings.findChildViewById(rootView, id);
      if (HOSWeeklyDateRangeText == null) {
        break missingId;
      }

      id = R.id.HOSWeeklyDayRuleText;
      TextView HOSWeeklyDayRuleText = ViewBindings.findChildViewById(rootView, id);
      if (HOSWeeklyDayRuleText == null) {
        break missingId;
      }

      id = R.id.HOSWeeklyDrivingHoursText;
      TextView HOSWeeklyDrivingHoursText = ViewBindings.findChildViewById(rootView, id);
      if (HOSWeeklyDrivingHoursText == null) {
        break missingId;
      }

      id = R.id.HOSWeeklyDrivingHoursValueText;
      TextView HOSWeeklyDrivingHoursValueText = ViewBindings.findChildViewById(rootView, id);
      if (HOSWeeklyDrivingHoursValueText == null) {
        break missingId;
      }

      id = R.id.HOSWeeklyDutyHoursText;
      TextView HOSWeeklyDutyHoursText = ViewBindings.findChildViewById(rootView, id);
      if (HOSWeeklyDutyHoursText == null) {
        break missingId;
      }

      id = R.id.HOSWeeklyDutyHoursValueText;
      TextView HOSWeeklyDutyHoursValueText = ViewBindings.findChildViewById(rootView, id);
      if (HOSWeeklyDutyHoursValueText == null) {
        break missingId;
      }

      id = R.id.HOSWeeklyLastReset;
      TextView HOSWeeklyLastReset = ViewBindings.findChildViewById(rootView, id);
      if (HOSWeeklyLastReset == null) {
        break missingId;
      }

      id = R.id.HOSWeeklyNameText;
      TextView HOSWeeklyNameText = ViewBindings.findChildViewById(rootView, id);
      if (HOSWeeklyNameText == null) {
        break missingId;
      }

      id = R.id.HOSWeeklyNoDataText;
      TextView HOSWeeklyNoDataText = ViewBindings.findChildViewById(rootView, id);
      if (HOSWeeklyNoDataText == null) {
        break missingId;
      }

      id = R.id.HOSWeeklyNumViolationsText;
      TextView HOSWeeklyNumViolationsText = ViewBindings.findChildViewById(rootView, id);
      if (HOSWeeklyNumViolationsText == null) {
        break missingId;
      }

      id = R.id.HOSWeeklyProgressBar;
      ProgressBar HOSWeeklyProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (HOSWeeklyProgressBar == null) {
        break missingId;
      }

      id = R.id.HOSWeeklyStartTimeText;
      TextView HOSWeeklyStartTimeText = ViewBindings.findChildViewById(rootView, id);
      if (HOSWeeklyStartTimeText == null) {
        break missingId;
      }

      id = R.id.hosWeeklyListView;
      RecyclerView hosWeeklyListView = ViewBindings.findChildViewById(rootView, id);
      if (hosWeeklyListView == null) {
        break missingId;
      }

      // The root cast happens only after all children are found; a root that is not a
      // RelativeLayout then fails with ClassCastException.
      return new ActivityHosWeeklyViewBinding((RelativeLayout) rootView,
          HOSWeeklyDateRangeText, HOSWeeklyDayRuleText, HOSWeeklyDrivingHoursText,
          HOSWeeklyDrivingHoursValueText, HOSWeeklyDutyHoursText, HOSWeeklyDutyHoursValueText,
          HOSWeeklyLastReset, HOSWeeklyNameText, HOSWeeklyNoDataText, HOSWeeklyNumViolationsText,
          HOSWeeklyProgressBar, HOSWeeklyStartTimeText, hosWeeklyListView);
    }
    // getResourceName turns the failed id into its full name, for example one ending in
    // id/HOSWeeklyNoDataText, which becomes the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
