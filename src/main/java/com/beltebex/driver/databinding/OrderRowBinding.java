/*
 * Binds the order_row layout: a LinearLayout root with three TextViews. Both inflate overloads
 * delegate to bind, which looks up each TextView by id and builds the binding only when all are
 * found; otherwise it throws naming the first absent one. linLayOrderRow and getRoot refer to the
 * same root view.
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

public final class OrderRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout linLayOrderRow;

  @NonNull
  public final TextView txtCustomer;

  @NonNull
  public final TextView txtDeliveryDate;

  @NonNull
  public final TextView txtOrderNum;

  private OrderRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linLayOrderRow,
      @NonNull TextView txtCustomer, @NonNull TextView txtDeliveryDate,
      @NonNull TextView txtOrderNum) {
    this.rootView = rootView;
    this.linLayOrderRow = linLayOrderRow;
    this.txtCustomer = txtCustomer;
    this.txtDeliveryDate = txtDeliveryDate;
    this.txtOrderNum = txtOrderNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is used for layout params only; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.order_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderRowBinding bind(@NonNull View rootView) {
    // Tracks the id being checked; with txt_deliveryDate and txt_orderNum both absent, the block
    // leaves at txt_deliveryDate and names it.
    int id;
    missingId: {
      // The cast precedes the lookups, so a wrong root type throws ClassCastException first.
      LinearLayout linLayOrderRow = (LinearLayout) rootView;

      id = R.id.txt_customer;
      TextView txtCustomer = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomer == null) {
        break missingId;
      }

      id = R.id.txt_deliveryDate;
      TextView txtDeliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDeliveryDate == null) {
        break missingId;
      }

      id = R.id.txt_orderNum;
      TextView txtOrderNum = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderNum == null) {
        break missingId;
      }

      return new OrderRowBinding((LinearLayout) rootView, linLayOrderRow, txtCustomer,
          txtDeliveryDate, txtOrderNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
