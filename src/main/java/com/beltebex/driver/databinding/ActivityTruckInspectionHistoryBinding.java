/*
 * Binds the truck inspection history layout, whose root LinearLayout also serves as the
 * swipeRefQCHistory field. Since the private constructor is reached only through bind, rootView
 * and swipeRefQCHistory are always the same object. Inflation feeds bind, which looks up the
 * history RecyclerView. It either returns a fully populated binding or throws a
 * NullPointerException naming the missing id.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

/**
 * ViewBinding for `activity_truck_inspection_history.xml`.
 */
public final class ActivityTruckInspectionHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerInspectionHistory;

  @NonNull
  public final LinearLayout swipeRefQCHistory;

  private ActivityTruckInspectionHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerInspectionHistory,
      @NonNull LinearLayout swipeRefQCHistory) {
    this.rootView = rootView;
    this.recyclerInspectionHistory = recyclerInspectionHistory;
    this.swipeRefQCHistory = swipeRefQCHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTruckInspectionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTruckInspectionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the view is added exactly
    // once, by the addView call below. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_truck_inspection_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTruckInspectionHistoryBinding bind(@NonNull View rootView) {
    RecyclerView recyclerInspectionHistory;
    LinearLayout swipeRefQCHistory;
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      id = R.id.recycler_inspection_history;
      // The lookup searches the root's children and their descendants, not the root itself. That
      // is why the root-level swipeRefQCHistory view is taken from rootView directly rather than
      // found by id.
      recyclerInspectionHistory = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
      if (recyclerInspectionHistory == null) {
        break missingId;
      }

      // The root layout doubles as the swipeRefQCHistory view.
      swipeRefQCHistory = (LinearLayout) rootView;
      // The same LinearLayout is passed twice, once as the root and once as swipeRefQCHistory.
      return new ActivityTruckInspectionHistoryBinding((LinearLayout) rootView,
          recyclerInspectionHistory, swipeRefQCHistory);
    }

    // Reached only by the break above. The message carries the resource name of the id still held
    // in id, here the RecyclerView's.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
