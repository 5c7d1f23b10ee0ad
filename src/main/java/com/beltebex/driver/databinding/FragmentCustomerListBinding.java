/*
 * Binds the fragment_customer_list layout, whose LinearLayout root holds a button, a checkbox,
 * three more LinearLayouts, a ProgressBar, a RecyclerView and a SearchView. bind finds each child
 * by id in field order and builds the binding once all are found. Otherwise it throws with the
 * resource name of the first one missing. One of the ten fields, linLayContainer, is the root
 * itself rather than a child. Both inflate overloads go through bind, so the same checks apply
 * however the tree was made.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class FragmentCustomerListBinding implements ViewBinding {
  /**
   * The same object as linLayContainer, since bind passes the cast root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final CheckBox chkFilter;

  @NonNull
  public final LinearLayout linLayContainer;

  @NonNull
  public final LinearLayout linLayList;

  @NonNull
  public final LinearLayout linLayLoading;

  @NonNull
  public final LinearLayout linLayPlaceholder;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView recyclerCust;

  @NonNull
  public final SearchView searchView;

  /**
   * Private; bind is the only caller and passes views it has already checked, including the root
   * twice.
   */
  private FragmentCustomerListBinding(@NonNull LinearLayout rootView, @NonNull Button btnDone,
      @NonNull CheckBox chkFilter, @NonNull LinearLayout linLayContainer,
      @NonNull LinearLayout linLayList, @NonNull LinearLayout linLayLoading,
      @NonNull LinearLayout linLayPlaceholder, @NonNull ProgressBar progressbar,
      @NonNull RecyclerView recyclerCust, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.chkFilter = chkFilter;
    this.linLayContainer = linLayContainer;
    this.linLayList = linLayList;
    this.linLayLoading = linLayLoading;
    this.linLayPlaceholder = linLayPlaceholder;
    this.progressbar = progressbar;
    this.recyclerCust = recyclerCust;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below on request, and a true
    // attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_customer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Before each lookup id is reassigned, so any break from this block reports the view just
    // searched for.
    missingId: {
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.chk_filter;
      // A missing checkbox leaves id at R.id.chk_filter and skips every later lookup.
      CheckBox chkFilter = ViewBindings.findChildViewById(rootView, id);
      if (chkFilter == null) {
        break missingId;
      }

      // The container is the root view, so it needs no lookup and cannot be missing; id is left
      // unchanged, and the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout linLayContainer = (LinearLayout) rootView;

      // The list, loading and placeholder layouts are each looked up separately, and all three
      // must be present.
      id = R.id.linLay_list;
      LinearLayout linLayList = ViewBindings.findChildViewById(rootView, id);
      if (linLayList == null) {
        break missingId;
      }

      id = R.id.linLay_loading;
      LinearLayout linLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (linLayLoading == null) {
        break missingId;
      }

      id = R.id.linLay_placeholder;
      LinearLayout linLayPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (linLayPlaceholder == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.recycler_cust;
      RecyclerView recyclerCust = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCust == null) {
        break missingId;
      }

      id = R.id.searchView;
      // This is the AndroidX SearchView, not the platform one, so the layout must declare that
      // class under this id.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // linLayContainer and the root argument are the same view; the arguments follow the
      // constructor's parameter order.
      return new FragmentCustomerListBinding((LinearLayout) rootView, btnDone, chkFilter,
          linLayContainer, linLayList, linLayLoading, linLayPlaceholder, progressbar, recyclerCust,
          searchView);
    }
    // For example, if only the RecyclerView is absent, id is R.id.recycler_cust at this point, and
    // its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
