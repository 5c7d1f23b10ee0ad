/*
 * Gives typed access to the views of the transaction_row layout, a LinearLayout row with five text
 * views: custRatingView, customerNameView, customerPo1TextView, customerPo2TextView and
 * transactionNumber. A row is built either by inflate, which inflates the layout and passes it to
 * bind, or by calling bind directly on an existing view. bind checks the five text views one by
 * one and throws a NullPointerException naming the first missing id, so the constructor only ever
 * receives non-null views.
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

/**
 * The private constructor leaves bind as the only way to obtain an instance.
 */
public final class TransactionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView custRatingView;

  @NonNull
  public final TextView customerNameView;

  @NonNull
  public final TextView customerPo1TextView;

  @NonNull
  public final TextView customerPo2TextView;

  @NonNull
  public final TextView transactionNumber;

  /**
   * Holds the root LinearLayout itself, the same object getRoot returns, rather than a child found
   * separately.
   */
  @NonNull
  public final LinearLayout transactionRowContainer;

  private TransactionRowBinding(@NonNull LinearLayout rootView, @NonNull TextView custRatingView,
      @NonNull TextView customerNameView, @NonNull TextView customerPo1TextView,
      @NonNull TextView customerPo2TextView, @NonNull TextView transactionNumber,
      @NonNull LinearLayout transactionRowContainer) {
    this.rootView = rootView;
    this.custRatingView = custRatingView;
    this.customerNameView = customerNameView;
    this.customerPo1TextView = customerPo1TextView;
    this.customerPo2TextView = customerPo2TextView;
    this.transactionNumber = transactionNumber;
    this.transactionRowContainer = transactionRowContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout parameters from a
    // non-null parent without adding it. The explicit addView below adds it only on request, and
    // because it calls addView on parent, attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.transaction_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in declaration order, so when several views are absent the error names the
    // earliest one. For example, with both customerPo fields missing, the message reports
    // customerPo1TextView's id.
    missingId: {
      id = R.id.custRatingView;
      TextView custRatingView = ViewBindings.findChildViewById(rootView, id);
      if (custRatingView == null) {
        break missingId;
      }

      id = R.id.customerNameView;
      TextView customerNameView = ViewBindings.findChildViewById(rootView, id);
      if (customerNameView == null) {
        break missingId;
      }

      id = R.id.customerPo1TextView;
      TextView customerPo1TextView = ViewBindings.findChildViewById(rootView, id);
      if (customerPo1TextView == null) {
        break missingId;
      }

      id = R.id.customerPo2TextView;
      TextView customerPo2TextView = ViewBindings.findChildViewById(rootView, id);
      if (customerPo2TextView == null) {
        break missingId;
      }

      id = R.id.transactionNumber;
      TextView transactionNumber = ViewBindings.findChildViewById(rootView, id);
      if (transactionNumber == null) {
        break missingId;
      }

      // Casting the root here also fixes its type: a root that is not a LinearLayout throws a
      // ClassCastException instead of the missing-view error.
      LinearLayout transactionRowContainer = (LinearLayout) rootView;

      return new TransactionRowBinding((LinearLayout) rootView, custRatingView, customerNameView,
          customerPo1TextView, customerPo2TextView, transactionNumber, transactionRowContainer);
    }
    // getResourceName turns the integer id left by the failed step into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
