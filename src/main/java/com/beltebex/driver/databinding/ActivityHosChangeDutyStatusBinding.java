/*
 * Gives typed access to the activity_hos_change_duty_status layout: 16 final fields for its text
 * views, buttons and one check box, under a LinearLayout root. Either inflate overload builds the
 * tree and passes it to bind, or bind can wrap an existing tree. bind looks up each child by ID in
 * a fixed order and builds an instance only when all are found. The first missing ID aborts with a
 * NullPointerException naming it.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class ActivityHosChangeDutyStatusBinding implements ViewBinding {
  /**
   * Same object passed to bind, cast to LinearLayout; exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and non-null once an instance exists, because the constructor runs
   * only after bind has found all 16 views.
   */
  @NonNull
  public final TextView cycleRuleTextView;

  @NonNull
  public final TextView diagnosticListTextView;

  @NonNull
  public final TextView driverNameTextView;

  @NonNull
  public final Button drivingButton;

  @NonNull
  public final TextView drivingRemainingInCycleTextView;

  @NonNull
  public final TextView drivingRemainingInShiftTextView;

  @NonNull
  public final TextView malfunctionListTextView;

  @NonNull
  public final Button offDutyButton;

  @NonNull
  public final Button onDutyButton;

  @NonNull
  public final TextView onDutyRemainingInShiftTextView;

  @NonNull
  public final TextView onDutyRemainingUntilBreakTextView;

  @NonNull
  public final Button personalUseButton;

  @NonNull
  public final CheckBox shortHaulExceptionCheckBox;

  @NonNull
  public final Button sleeperBerthButton;

  @NonNull
  public final TextView violationListTextView;

  @NonNull
  public final Button yardMoveButton;

  /**
   * Private so the only way in is bind, which ensures every argument is a real view under
   * rootView; the constructor itself performs no checks.
   */
  private ActivityHosChangeDutyStatusBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cycleRuleTextView, @NonNull TextView diagnosticListTextView,
      @NonNull TextView driverNameTextView, @NonNull Button drivingButton,
      @NonNull TextView drivingRemainingInCycleTextView,
      @NonNull TextView drivingRemainingInShiftTextView,
      @NonNull TextView malfunctionListTextView, @NonNull Button offDutyButton,
      @NonNull Button onDutyButton, @NonNull TextView onDutyRemainingInShiftTextView,
      @NonNull TextView onDutyRemainingUntilBreakTextView, @NonNull Button personalUseButton,
      @NonNull CheckBox shortHaulExceptionCheckBox, @NonNull Button sleeperBerthButton,
      @NonNull TextView violationListTextView, @NonNull Button yardMoveButton) {
    this.rootView = rootView;
    this.cycleRuleTextView = cycleRuleTextView;
    this.diagnosticListTextView = diagnosticListTextView;
    this.driverNameTextView = driverNameTextView;
    this.drivingButton = drivingButton;
    this.drivingRemainingInCycleTextView = drivingRemainingInCycleTextView;
    this.drivingRemainingInShiftTextView = drivingRemainingInShiftTextView;
    this.malfunctionListTextView = malfunctionListTextView;
    this.offDutyButton = offDutyButton;
    this.onDutyButton = onDutyButton;
    this.onDutyRemainingInShiftTextView = onDutyRemainingInShiftTextView;
    this.onDutyRemainingUntilBreakTextView = onDutyRemainingUntilBreakTextView;
    this.personalUseButton = personalUseButton;
    this.shortHaulExceptionCheckBox = shortHaulExceptionCheckBox;
    this.sleeperBerthButton = sleeperBerthButton;
    this.violationListTextView = violationListTextView;
    this.yardMoveButton = yardMoveButton;
  }

  /**
   * Returns the exact root given to bind, typed as LinearLayout through a covariant override.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHosChangeDutyStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root is neither attached nor given parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since parent.addView is called without a null
   * check.
   */
  @NonNull
  public static ActivityHosChangeDutyStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the layout root, not the
    // parent; the parent, if any, still provides layout params.
    View root = inflater.inflate(R.layout.activity_hos_change_duty_status, parent, false);
    // Attaching manually afterwards leaves the root to be bound the same whichever way the flag is
    // set.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any absent view makes bind throw, so callers receive a full binding or an exception.
    return bind(root);
  }

  /**
   * Accepts a tree built elsewhere, provided its root is a LinearLayout holding all 16 IDs.
   */
  @NonNull
  public static ActivityHosChangeDutyStatusBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so its value survives a break and identifies the lookup that
    // failed.
    int id;
    // The labeled block works as a failure exit: success returns inside it, and any break skips
    // straight to the throw below.
    missingId: {
      // id is assigned before each search, so at a break it names the view just searched for;
      // assigning it after would name the wrong view.
      id = R.id.cycleRuleTextView;
      // findChildViewById returns null when no view under rootView has this ID; a view of another
      // class under the ID throws ClassCastException instead.
      TextView cycleRuleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cycleRuleTextView == null) {
        break missingId;
      }

      id = R.id.diagnosticListTextView;
      TextView diagnosticListTextView = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticListTextView == null) {
        break missingId;
      }

      id = R.id.driverNameTextView;
      TextView driverNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverNameTextView == null) {
        break missingId;
      }

      id = R.id.drivingButton;
      Button drivingButton = ViewBindings.findChildViewById(rootView, id);
      if (drivingButton == null) {
        break missingId;
      }

      id = R.id.drivingRemainingInCycleTextView;
      TextView drivingRemainingInCycleTextView = ViewBindings.findChildViewById(rootView, id);
      if (drivingRemainingInCycleTextView == null) {
        break missingId;
      }

      id = R.id.drivingRemainingInShiftTextView;
      TextView drivingRemainingInShiftTextView = ViewBindings.findChildViewById(rootView, id);
      if (drivingRemainingInShiftTextView == null) {
        break missingId;
      }

      id = R.id.malfunctionListTextView;
      TextView malfunctionListTextView = ViewBindings.findChildViewById(rootView, id);
      if (malfunctionListTextView == null) {
        break missingId;
      }

      id = R.id.offDutyButton;
      Button offDutyButton = ViewBindings.findChildViewById(rootView, id);
      if (offDutyButton == null) {
        break missingId;
      }

      id = R.id.onDutyButton;
      Button onDutyButton = ViewBindings.findChildViewById(rootView, id);
      if (onDutyButton == null) {
        break missingId;
      }

      id = R.id.onDutyRemainingInShiftTextView;
      TextView onDutyRemainingInShiftTextView = ViewBindings.findChildViewById(rootView, id);
      if (onDutyRemainingInShiftTextView == null) {
        break missingId;
      }

      id = R.id.onDutyRemainingUntilBreakTextView;
      TextView onDutyRemainingUntilBreakTextView = ViewBindings.findChildViewById(rootView, id);
      if (onDutyRemainingUntilBreakTextView == null) {
        break missingId;
      }

      id = R.id.personalUseButton;
      Button personalUseButton = ViewBindings.findChildViewById(rootView, id);
      if (personalUseButton == null) {
        break missingId;
      }

      // Searched as a CheckBox, so a different widget under this ID fails with ClassCastException
      // rather than a missing-view error.
      id = R.id.shortHaulExceptionCheckBox;
      CheckBox shortHaulExceptionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (shortHaulExceptionCheckBox == null) {
        break missingId;
      }

      id = R.id.sleeperBerthButton;
      Button sleeperBerthButton = ViewBindings.findChildViewById(rootView, id);
      if (sleeperBerthButton == null) {
        break missingId;
      }

      id = R.id.violationListTextView;
      TextView violationListTextView = ViewBindings.findChildViewById(rootView, id);
      if (violationListTextView == null) {
        break missingId;
      }

      // Last lookup; if both yardMoveButton and drivingButton were absent, the message would name
      // drivingButton, because it is searched first.
      id = R.id.yardMoveButton;
      Button yardMoveButton = ViewBindings.findChildViewById(rootView, id);
      if (yardMoveButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout, even
      // after every child was found.
      return new ActivityHosChangeDutyStatusBinding((LinearLayout) rootView, cycleRuleTextView,
          diagnosticListTextView, driverNameTextView, drivingButton,
          drivingRemainingInCycleTextView, drivingRemainingInShiftTextView, malfunctionListTextView,
          offDutyButton, onDutyButton, onDutyRemainingInShiftTextView,
          onDutyRemainingUntilBreakTextView, personalUseButton, shortHaulExceptionCheckBox,
          sleeperBerthButton, violationListTextView, yardMoveButton);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its package:id/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: a layout lacking any required view ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
