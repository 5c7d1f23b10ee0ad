/*
 * Binds a layout whose LinearLayout root contains a RecyclerView and an AppCompat SearchView.
 * Callers either inflate the layout here or pass an already inflated root to bind. Both paths end
 * in bind, which requires both children and throws with the name of the first one it cannot find.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class CustomerPickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerCust;

  @NonNull
  public final SearchView searchView;

  private CustomerPickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerCust, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.recyclerCust = recyclerCust;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout params.
    // addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.customer_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerPickerDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recycler_cust;
      RecyclerView recyclerCust = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCust == null) {
        break missingId;
      }

      // This is checked after recycler_cust, so when both views are absent the message names
      // recycler_cust, not searchView.
      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed. A root that is not a LinearLayout still
      // passes the lookups and then fails here with ClassCastException.
      return new CustomerPickerDialogBinding((LinearLayout) rootView, recyclerCust, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
