/*
 * Binds the fifteen views of the activity_hos_event_edit layout to typed, final fields over a
 * RelativeLayout root. The inflate methods inflate the layout, optionally attach it to a parent,
 * and pass the root to bind. bind resolves every view by id in a fixed order and stops at the
 * first one it cannot find, throwing a NullPointerException with that id's resource name. Because
 * the constructor is private and reached only after every lookup succeeds, all public fields are
 * non-null on any instance.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class ActivityHosEventEditBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind, and returned as-is by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each Row field and its matching Value field come from two separate lookups with their own ids,
   * so both ids must exist in the layout even though only one may be read.
   */
  @NonNull
  public final TableRow HOSEventCommentRow;

  @NonNull
  public final EditText HOSEventCommentValue;

  @NonNull
  public final TableRow HOSEventDateRow;

  @NonNull
  public final TextView HOSEventDateValue;

  /**
   * Only the row is bound here. No separate field exists for anything inside it, so callers reach
   * its contents through this TableRow.
   */
  @NonNull
  public final TableRow HOSEventDeleteButtonRow;

  @NonNull
  public final TableRow HOSEventDutyStatusRow;

  /**
   * Both Spinner fields must be Spinner instances in the layout, since the generic lookup in bind
   * casts at the assignment.
   */
  @NonNull
  public final Spinner HOSEventDutyValue;

  @NonNull
  public final TableRow HOSEventLocationRow;

  @NonNull
  public final EditText HOSEventLocationValue;

  @NonNull
  public final TableRow HOSEventSpecialStatusRow;

  @NonNull
  public final Spinner HOSEventSpecialStatusValue;

  @NonNull
  public final TableRow HOSEventTimeRow;

  @NonNull
  public final TextView HOSEventTimeValue;

  /**
   * loginButton and progressBar1 are bound under their layout id names as they stand, in the same
   * way as the other fields.
   */
  @NonNull
  public final Button loginButton;

  @NonNull
  public final ProgressBar progressBar1;

  /**
   * Private, so bind is the only caller, and it passes views it has already checked for null. No
   * checks are repeated here.
   */
  private ActivityHosEventEditBinding(@NonNull RelativeLayout rootView,
      @NonNull TableRow HOSEventCommentRow, @NonNull EditText HOSEventCommentValue,
      @NonNull TableRow HOSEventDateRow, @NonNull TextView HOSEventDateValue,
      @NonNull TableRow HOSEventDeleteButtonRow, @NonNull TableRow HOSEventDutyStatusRow,
      @NonNull Spinner HOSEventDutyValue, @NonNull TableRow HOSEventLocationRow,
      @NonNull EditText HOSEventLocationValue, @NonNull TableRow HOSEventSpecialStatusRow,
      @NonNull Spinner HOSEventSpecialStatusValue, @NonNull TableRow HOSEventTimeRow,
      @NonNull TextView HOSEventTimeValue, @NonNull Button loginButton,
      @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.HOSEventCommentRow = HOSEventCommentRow;
    this.HOSEventCommentValue = HOSEventCommentValue;
    this.HOSEventDateRow = HOSEventDateRow;
    this.HOSEventDateValue = HOSEventDateValue;
    this.HOSEventDeleteButtonRow = HOSEventDeleteButtonRow;
    this.HOSEventDutyStatusRow = HOSEventDutyStatusRow;
    this.HOSEventDutyValue = HOSEventDutyValue;
    this.HOSEventLocationRow = HOSEventLocationRow;
    this.HOSEventLocationValue = HOSEventLocationValue;
    this.HOSEventSpecialStatusRow = HOSEventSpecialStatusRow;
    this.HOSEventSpecialStatusValue = HOSEventSpecialStatusValue;
    this.HOSEventTimeRow = HOSEventTimeRow;
    this.HOSEventTimeValue = HOSEventTimeValue;
    this.loginButton = loginButton;
    this.progressBar1 = progressBar1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to calling the three-argument form with a null parent and no attachment.
   */
  @NonNull
  public static ActivityHosEventEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout params, with attachment off. addView
   * attaches afterwards when asked, which needs a non-null parent.
   */
  @NonNull
  public static ActivityHosEventEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hos_event_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout for the cast before the constructor call. Lookups search the
   * root's descendants for each id.
   */
  @NonNull
  public static ActivityHosEventEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // A break from any failed check skips the return and falls through to the throw after the
    // block. id always holds the most recent id tried, which is the missing one.
    missingId: {
      id = R.id.HOSEventCommentRow;
      TableRow HOSEventCommentRow = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventCommentRow == null) {
        break missingId;
      }

      id = R.id.HOSEventCommentValue;
      EditText HOSEventCommentValue = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventCommentValue == null) {
        break missingId;
      }

      id = R.id.HOSEventDateRow;
      TableRow HOSEventDateRow = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventDateRow == null) {
        break missingId;
      }

      id = R.id.HOSEventDateValue;
      TextView HOSEventDateValue = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventDateValue == null) {
        break missingId;
      }

      id = R.id.HOSEventDeleteButtonRow;
      TableRow HOSEventDeleteButtonRow = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventDeleteButtonRow == null) {
        break missingId;
      }

      id = R.id.HOSEventDutyStatusRow;
      TableRow HOSEventDutyStatusRow = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventDutyStatusRow == null) {
        break missingId;
      }

      id = R.id.HOSEventDutyValue;
      Spinner HOSEventDutyValue = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventDutyValue == null) {
        break missingId;
      }

      id = R.id.HOSEventLocationRow;
      TableRow HOSEventLocationRow = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventLocationRow == null) {
        break missingId;
      }

      id = R.id.HOSEventLocationValue;
      EditText HOSEventLocationValue = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventLocationValue == null) {
        break missingId;
      }

      id = R.id.HOSEventSpecialStatusRow;
      TableRow HOSEventSpecialStatusRow = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventSpecialStatusRow == null) {
        break missingId;
      }

      id = R.id.HOSEventSpecialStatusValue;
      Spinner HOSEventSpecialStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventSpecialStatusValue == null) {
        break missingId;
      }

      id = R.id.HOSEventTimeRow;
      TableRow HOSEventTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventTimeRow == null) {
        break missingId;
      }

      id = R.id.HOSEventTimeValue;
      TextView HOSEventTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (HOSEventTimeValue == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have returned non-null views.
      return new ActivityHosEventEditBinding((RelativeLayout) rootView, HOSEventCommentRow,
          HOSEventCommentValue, HOSEventDateRow, HOSEventDateValue, HOSEventDeleteButtonRow,
          HOSEventDutyStatusRow, HOSEventDutyValue, HOSEventLocationRow, HOSEventLocationValue,
          HOSEventSpecialStatusRow, HOSEventSpecialStatusValue, HOSEventTimeRow, HOSEventTimeValue,
          loginButton, progressBar1);
    }
    // For example, if HOSEventTimeValue and progressBar1 are both missing, the chain stops at
    // HOSEventTimeValue, which comes earlier in the order, so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
