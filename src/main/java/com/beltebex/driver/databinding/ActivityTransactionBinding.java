/*
 * Gives typed access to the fifteen child views of the activity_transaction layout: buttons, a
 * progress bar, a scroll view and a set of text views. The inflate overloads inflate the layout,
 * attach it to a parent if asked, and pass the root to bind, which can also take a tree inflated
 * elsewhere. bind finds each view beneath the root in field order and calls the private
 * constructor only if all fifteen are present; otherwise it throws, naming the first absent one.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class ActivityTransactionBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it by casting the view it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button additionalInstructionsButton;

  @NonNull
  public final TextView cashDueTitle;

  @NonNull
  public final Button detailsButton;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final TextView mergedSOTitle;

  @NonNull
  public final TextView mergedSOValues;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final TextView outQuantityTitle;

  @NonNull
  public final TextView po1Title;

  @NonNull
  public final TextView po2Title;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final TextView quantityTitle;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView weightTitle;

  /**
   * Private so that every instance has passed the lookups in bind; arguments are stored as given.
   */
  private ActivityTransactionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button additionalInstructionsButton, @NonNull TextView cashDueTitle,
      @NonNull Button detailsButton, @NonNull TextView instructions, @NonNull TextView mergedSOTitle,
      @NonNull TextView mergedSOValues, @NonNull TextView nameTitle,
      @NonNull TextView outQuantityTitle, @NonNull TextView po1Title, @NonNull TextView po2Title,
      @NonNull ProgressBar progressBar1, @NonNull TextView quantityTitle,
      @NonNull ScrollView scrollView1, @NonNull TextView textView6, @NonNull TextView weightTitle) {
    this.rootView = rootView;
    this.additionalInstructionsButton = additionalInstructionsButton;
    this.cashDueTitle = cashDueTitle;
    this.detailsButton = detailsButton;
    this.instructions = instructions;
    this.mergedSOTitle = mergedSOTitle;
    this.mergedSOValues = mergedSOValues;
    this.nameTitle = nameTitle;
    this.outQuantityTitle = outQuantityTitle;
    this.po1Title = po1Title;
    this.po2Title = po2Title;
    this.progressBar1 = progressBar1;
    this.quantityTitle = quantityTitle;
    this.scrollView1 = scrollView1;
    this.textView6 = textView6;
    this.weightTitle = weightTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes from the XML are not turned into layout
    // parameters, and the result is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout parameters; attaching is left to the addView
    // below, so it happens before bind, and any exception from bind leaves the root already in
    // parent.
    View root = inflater.inflate(R.layout.activity_transaction, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the descendants of rootView, not rootView itself, so a root that is not a
   * ViewGroup fails at the first check. Because findChildViewById returns a generic type, a view
   * that exists under the right id but has another class throws ClassCastException when assigned
   * rather than reaching the message below.
   */
  @NonNull
  public static ActivityTransactionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the code after the block report the right view:
      // if the first ten views are found and progressBar1, the eleventh, is not, the break leaves
      // id equal to R.id.progressBar1.
      id = R.id.additionalInstructionsButton;
      Button additionalInstructionsButton = ViewBindings.findChildViewById(rootView, id);
      if (additionalInstructionsButton == null) {
        break missingId;
      }

      id = R.id.cashDueTitle;
      TextView cashDueTitle = ViewBindings.findChildViewById(rootView, id);
      if (cashDueTitle == null) {
        break missingId;
      }

      id = R.id.detailsButton;
      Button detailsButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsButton == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.mergedSOTitle;
      TextView mergedSOTitle = ViewBindings.findChildViewById(rootView, id);
      if (mergedSOTitle == null) {
        break missingId;
      }

      id = R.id.mergedSOValues;
      TextView mergedSOValues = ViewBindings.findChildViewById(rootView, id);
      if (mergedSOValues == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.outQuantityTitle;
      TextView outQuantityTitle = ViewBindings.findChildViewById(rootView, id);
      if (outQuantityTitle == null) {
        break missingId;
      }

      id = R.id.po1Title;
      TextView po1Title = ViewBindings.findChildViewById(rootView, id);
      if (po1Title == null) {
        break missingId;
      }

      id = R.id.po2Title;
      TextView po2Title = ViewBindings.findChildViewById(rootView, id);
      if (po2Title == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.quantityTitle;
      TextView quantityTitle = ViewBindings.findChildViewById(rootView, id);
      if (quantityTitle == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.weightTitle;
      TextView weightTitle = ViewBindings.findChildViewById(rootView, id);
      if (weightTitle == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast still fails with ClassCastException when the root is some
      // ViewGroup other than RelativeLayout.
      return new ActivityTransactionBinding((RelativeLayout) rootView, additionalInstructionsButton,
          cashDueTitle, detailsButton, instructions, mergedSOTitle, mergedSOValues, nameTitle,
          outQuantityTitle, po1Title, po2Title, progressBar1, quantityTitle, scrollView1, textView6,
          weightTitle);
    }
    // Only reached through a break; the numeric id becomes its full resource name so the message
    // tells which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
