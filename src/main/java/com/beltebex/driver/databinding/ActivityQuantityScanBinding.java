/*
 * Gives typed access to the nine child views of the activity_quantity_scan layout, with a
 * RelativeLayout as its root. Either inflate method builds the tree and hands it to bind, and bind
 * also accepts a tree the caller already has. bind resolves every child in a fixed order and fails
 * as a whole if any one is absent. Once built, the binding keeps fixed references, so every field
 * refers to a view inside the tree that getRoot returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;
import com.beltebex.driver.utility.SmartEditText;

public final class ActivityQuantityScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton clearSearchButton;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final TextView listPlaceholderView;

  @NonNull
  public final RecyclerView productRecyclerView;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final Button reviewButton;

  /**
   * Both this field and searchField are of the app's SmartEditText type, so the layout must
   * declare that class for these ids.
   */
  @NonNull
  public final SmartEditText scanDataField;

  @NonNull
  public final SmartEditText searchField;

  @NonNull
  public final TextView totalScansRemainingView;

  /**
   * Private, so bind is the only way to build an instance, and it never passes a null view.
   */
  private ActivityQuantityScanBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton clearSearchButton, @NonNull Button finishButton,
      @NonNull TextView listPlaceholderView, @NonNull RecyclerView productRecyclerView,
      @NonNull ProgressBar progressBar1, @NonNull Button reviewButton,
      @NonNull SmartEditText scanDataField, @NonNull SmartEditText searchField,
      @NonNull TextView totalScansRemainingView) {
    this.rootView = rootView;
    this.clearSearchButton = clearSearchButton;
    this.finishButton = finishButton;
    this.listPlaceholderView = listPlaceholderView;
    this.productRecyclerView = productRecyclerView;
    this.progressBar1 = progressBar1;
    this.reviewButton = reviewButton;
    this.scanDataField = scanDataField;
    this.searchField = searchField;
    this.totalScansRemainingView = totalScansRemainingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuantityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuantityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the explicit addView below, because the inflater is always told
    // not to attach. If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_quantity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuantityScanBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // Lookups run in field order, and the first null result jumps to the throw with id set to that
    // view. For example, if scanDataField and searchField are both missing, the message names
    // scanDataField, because it is checked first and the search stops there.
    missingId: {
      id = R.id.clearSearchButton;
      ImageButton clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.finishButton;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.listPlaceholderView;
      TextView listPlaceholderView = ViewBindings.findChildViewById(rootView, id);
      if (listPlaceholderView == null) {
        break missingId;
      }

      id = R.id.productRecyclerView;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.reviewButton;
      Button reviewButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewButton == null) {
        break missingId;
      }

      id = R.id.scanDataField;
      SmartEditText scanDataField = ViewBindings.findChildViewById(rootView, id);
      if (scanDataField == null) {
        break missingId;
      }

      id = R.id.searchField;
      SmartEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.totalScansRemainingView;
      TextView totalScansRemainingView = ViewBindings.findChildViewById(rootView, id);
      if (totalScansRemainingView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given view is not a RelativeLayout, even when all nine
      // children were found.
      return new ActivityQuantityScanBinding((RelativeLayout) rootView, clearSearchButton,
          finishButton, listPlaceholderView, productRecyclerView, progressBar1, reviewButton,
          scanDataField, searchField, totalScansRemainingView);
    }
    // The message names the missing view by its full resource name. getResourceName throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
