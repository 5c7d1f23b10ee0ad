/*
 * Binds the order_product_credit_row layout: a LinearLayout root with three TextViews found by id
 * in bind. inflate produces the tree and passes its root to bind, which builds an instance only
 * after all three children are found. linLayProductCreditRow and getRoot both return the root.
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

public final class OrderProductCreditRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned from the same cast root as rootView, so the two fields hold one view.
   */
  @NonNull
  public final LinearLayout linLayProductCreditRow;

  @NonNull
  public final TextView txtCreditQuantity;

  @NonNull
  public final TextView txtDeliveryDate;

  @NonNull
  public final TextView txtRefr;

  private OrderProductCreditRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linLayProductCreditRow, @NonNull TextView txtCreditQuantity,
      @NonNull TextView txtDeliveryDate, @NonNull TextView txtRefr) {
    this.rootView = rootView;
    this.linLayProductCreditRow = linLayProductCreditRow;
    this.txtCreditQuantity = txtCreditQuantity;
    this.txtDeliveryDate = txtDeliveryDate;
    this.txtRefr = txtRefr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderProductCreditRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row comes back detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderProductCreditRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens below, never inside inflate; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.order_product_credit_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderProductCreditRowBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves the first id not found here, which the
    // exception then names.
    int id;
    missingId: {
      // Cast runs first, so a root that is not a LinearLayout fails with ClassCastException before
      // any child is looked up.
      LinearLayout linLayProductCreditRow = (LinearLayout) rootView;

      id = R.id.txt_creditQuantity;
      TextView txtCreditQuantity = ViewBindings.findChildViewById(rootView, id);
      if (txtCreditQuantity == null) {
        break missingId;
      }

      id = R.id.txt_deliveryDate;
      TextView txtDeliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDeliveryDate == null) {
        break missingId;
      }

      id = R.id.txt_refr;
      TextView txtRefr = ViewBindings.findChildViewById(rootView, id);
      if (txtRefr == null) {
        break missingId;
      }

      return new OrderProductCreditRowBinding((LinearLayout) rootView, linLayProductCreditRow,
          txtCreditQuantity, txtDeliveryDate, txtRefr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
