/*
 * Binds the views of the activity_hos_daily_view layout to typed, final fields, so callers reach
 * them without doing their own lookups. An instance comes from one of the inflate methods, which
 * inflate the layout and pass its root to bind, or from calling bind directly on a root that is
 * already inflated. bind looks up fifteen child views by id in a fixed order. If any of them is
 * absent, it throws a NullPointerException that names the first missing id rather than returning a
 * partly filled binding. The private constructor only stores what bind found, so every public
 * field is non-null once an instance exists.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;
import com.beltebex.driver.hosobject.DutyStatusChart;

public final class ActivityHosDailyViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is typed as LinearLayout because bind casts the given root to
   * that class, and getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout must declare a DutyStatusChart under this id. findChildViewById returns a generic
   * type, so a view of another class fails with a ClassCastException at the assignment in bind.
   */
  @NonNull
  public final DutyStatusChart HOSDailyViewChart;

  @NonNull
  public final Button addEventButton;

  @NonNull
  public final Button certifyButton;

  @NonNull
  public final CardView dailyViewIssueBlock;

  @NonNull
  public final TextView dailyViewIssueText;

  @NonNull
  public final ImageButton dailyViewNextDateButton;

  @NonNull
  public final ImageButton dailyViewPreviousDateButton;

  @NonNull
  public final RecyclerView hosDailyEventListView;

  @NonNull
  public final Button infoButton;

  @NonNull
  public final Button recordDateButton;

  @NonNull
  public final TextView totalDrivingField;

  @NonNull
  public final TextView totalHoursField;

  @NonNull
  public final TextView totalOffField;

  @NonNull
  public final TextView totalOnDutyField;

  @NonNull
  public final TextView totalSleeperField;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * The constructor itself checks nothing.
   */
  private ActivityHosDailyViewBinding(@NonNull LinearLayout rootView,
      @NonNull DutyStatusChart HOSDailyViewChart, @NonNull Button addEventButton,
      @NonNull Button certifyButton, @NonNull CardView dailyViewIssueBlock,
      @NonNull TextView dailyViewIssueText, @NonNull ImageButton dailyViewNextDateButton,
      @NonNull ImageButton dailyViewPreviousDateButton,
      @NonNull RecyclerView hosDailyEventListView, @NonNull Button infoButton,
      @NonNull Button recordDateButton, @NonNull TextView totalDrivingField,
      @NonNull TextView totalHoursField, @NonNull TextView totalOffField,
      @NonNull TextView totalOnDutyField, @NonNull TextView totalSleeperField) {
    this.rootView = rootView;
    this.HOSDailyViewChart = HOSDailyViewChart;
    this.addEventButton = addEventButton;
    this.certifyButton = certifyButton;
    this.dailyViewIssueBlock = dailyViewIssueBlock;
    this.dailyViewIssueText = dailyViewIssueText;
    this.dailyViewNextDateButton = dailyViewNextDateButton;
    this.dailyViewPreviousDateButton = dailyViewPreviousDateButton;
    this.hosDailyEventListView = hosDailyEventListView;
    this.infoButton = infoButton;
    this.recordDateButton = recordDateButton;
    this.totalDrivingField = totalDrivingField;
    this.totalHoursField = totalHoursField;
    this.totalOffField = totalOffField;
    this.totalOnDutyField = totalOnDutyField;
    this.totalSleeperField = totalSleeperField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityHosDailyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so it can build matching layout params, and
   * attachment there is always off. The root is then attached by addView when asked, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityHosDailyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hos_daily_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Wraps an existing root, which must be a LinearLayout because the constructor call casts it.
   * Views are searched for among the root's descendants.
   */
  @NonNull
  public static ActivityHosDailyViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // The labeled block lets each failed lookup jump past the return straight to the throw.
    // Because id is assigned before any break, it always holds the id of the lookup that failed.
    missingId: {
      id = R.id.HOSDailyViewChart;
      DutyStatusChart HOSDailyViewChart = ViewBindings.findChildViewById(rootView, id);
      if (HOSDailyViewChart == null) {
        break missingId;
      }

      id = R.id.addEventButton;
      Button addEventButton = ViewBindings.findChildViewById(rootView, id);
      if (addEventButton == null) {
        break missingId;
      }

      id = R.id.certifyButton;
      Button certifyButton = ViewBindings.findChildViewById(rootView, id);
      if (certifyButton == null) {
        break missingId;
      }

      id = R.id.dailyViewIssueBlock;
      CardView dailyViewIssueBlock = ViewBindings.findChildViewById(rootView, id);
      if (dailyViewIssueBlock == null) {
        break missingId;
      }

      id = R.id.dailyViewIssueText;
      TextView dailyViewIssueText = ViewBindings.findChildViewById(rootView, id);
      if (dailyViewIssueText == null) {
        break missingId;
      }

      id = R.id.dailyViewNextDateButton;
      ImageButton dailyViewNextDateButton = ViewBindings.findChildViewById(rootView, id);
      if (dailyViewNextDateButton == null) {
        break missingId;
      }

      id = R.id.dailyViewPreviousDateButton;
      ImageButton dailyViewPreviousDateButton = ViewBindings.findChildViewById(rootView, id);
      if (dailyViewPreviousDateButton == null) {
        break missingId;
      }

      id = R.id.hosDailyEventListView;
      RecyclerView hosDailyEventListView = ViewBindings.findChildViewById(rootView, id);
      if (hosDailyEventListView == null) {
        break missingId;
      }

      id = R.id.infoButton;
      Button infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.recordDateButton;
      Button recordDateButton = ViewBindings.findChildViewById(rootView, id);
      if (recordDateButton == null) {
        break missingId;
      }

      id = R.id.totalDrivingField;
      TextView totalDrivingField = ViewBindings.findChildViewById(rootView, id);
      if (totalDrivingField == null) {
        break missingId;
      }

      id = R.id.totalHoursField;
      TextView totalHoursField = ViewBindings.findChildViewById(rootView, id);
      if (totalHoursField == null) {
        break missingId;
      }

      id = R.id.totalOffField;
      TextView totalOffField = ViewBindings.findChildViewById(rootView, id);
      if (totalOffField == null) {
        break missingId;
      }

      id = R.id.totalOnDutyField;
      TextView totalOnDutyField = ViewBindings.findChildViewById(rootView, id);
      if (totalOnDutyField == null) {
        break missingId;
      }

      id = R.id.totalSleeperField;
      TextView totalSleeperField = ViewBindings.findChildViewById(rootView, id);
      if (totalSleeperField == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have succeeded.
      return new ActivityHosDailyViewBinding((LinearLayout) rootView, HOSDailyViewChart,
          addEventButton, certifyButton, dailyViewIssueBlock, dailyViewIssueText,
          dailyViewNextDateButton, dailyViewPreviousDateButton, hosDailyEventListView, infoButton,
          recordDateButton, totalDrivingField, totalHoursField, totalOffField, totalOnDutyField,
          totalSleeperField);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // addEventButton and certifyButton are both missing, the chain stops at addEventButton, so
    // only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
