/*
 * Wraps the inflated truck inspection screen so callers reach its root ConstraintLayout and its
 * single RecyclerView through typed fields instead of repeated id lookups. Both inflate overloads
 * build the view tree and then hand it to bind. bind resolves the RecyclerView and fails fast if
 * it is absent, so every instance it returns holds non-null views.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

/**
 * ViewBinding for `activity_truck_inspection.xml`.
 */
public final class ActivityTruckInspectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerInspectionItems;

  private ActivityTruckInspectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerInspectionItems) {
    this.rootView = rootView;
    this.recyclerInspectionItems = recyclerInspectionItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTruckInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTruckInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching happens
    // separately below, so attachToParent true requires a non-null parent, or addView throws
    // before bind runs.
    View root = inflater.inflate(R.layout.activity_truck_inspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTruckInspectionBinding bind(@NonNull View rootView) {
    RecyclerView recyclerInspectionItems;
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      id = R.id.recycler_inspection_items;
      // Returns null rather than throwing when no descendant carries the id, which sends control
      // past the return to the exception below.
      recyclerInspectionItems = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
      if (recyclerInspectionItems == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree with another root type fails with
      // ClassCastException even when the RecyclerView is found.
      return new ActivityTruckInspectionBinding((ConstraintLayout) rootView, recyclerInspectionItems);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
