/*
 * Binds a layout with a LinearLayout root and two TextViews. inflate builds the view tree and
 * hands it to bind. bind fetches each child by id in a fixed order and stops at the first one it
 * cannot find, throwing with that id's resource name. The root is exposed twice, through getRoot
 * and through customerRowLayout, as the same object.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class CustomerDialogRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customerRowLayout;

  @NonNull
  public final TextView txtCust;

  @NonNull
  public final TextView txtCustName;

  private CustomerDialogRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customerRowLayout, @NonNull TextView txtCust,
      @NonNull TextView txtCustName) {
    this.rootView = rootView;
    this.customerRowLayout = customerRowLayout;
    this.txtCust = txtCust;
    this.txtCustName = txtCustName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerDialogRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerDialogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.customer_dialog_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerDialogRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This view is the root itself, so it is cast rather than searched for. A root of another
      // type fails here with ClassCastException before any child lookup runs.
      LinearLayout customerRowLayout = (LinearLayout) rootView;

      id = R.id.txt_cust;
      TextView txtCust = ViewBindings.findChildViewById(rootView, id);
      if (txtCust == null) {
        break missingId;
      }

      // This is reached only when txt_cust was found. If txt_cust_name is missing, id now holds
      // its value and the exception names txt_cust_name.
      id = R.id.txt_cust_name;
      TextView txtCustName = ViewBindings.findChildViewById(rootView, id);
      if (txtCustName == null) {
        break missingId;
      }

      return new CustomerDialogRowBinding((LinearLayout) rootView, customerRowLayout, txtCust,
          txtCustName);
    }
    // Only a break reaches this line, because the success path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
