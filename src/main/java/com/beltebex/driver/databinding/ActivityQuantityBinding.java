/*
 * Gives typed access to the views of the activity_quantity layout. The inflate methods build the
 * view tree and pass it to bind, and callers that already hold a tree can call bind directly. bind
 * looks up the six required children under the root and then builds the binding. The references
 * are final, so they always point into the tree that getRoot returns.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class ActivityQuantityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonLeft;

  @NonNull
  public final TextView customerNameView;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView noTripsText;

  @NonNull
  public final RecyclerView productRecyclerView;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already been
   * found and checked for null.
   */
  private ActivityQuantityBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonLeft,
      @NonNull TextView customerNameView, @NonNull Button finishButton,
      @NonNull FragmentContainerView fragmentContainer, @NonNull TextView noTripsText,
      @NonNull RecyclerView productRecyclerView) {
    this.rootView = rootView;
    this.buttonLeft = buttonLeft;
    this.customerNameView = customerNameView;
    this.finishButton = finishButton;
    this.fragmentContainer = fragmentContainer;
    this.noTripsText = noTripsText;
    this.productRecyclerView = productRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuantityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached, and the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here and
    // the addView below does the attaching. If attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_quantity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuantityBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, and id still holds
    // the id that failed. Reaching the return means all six views were found.
    missingId: {
      id = R.id.buttonLeft;
      Button buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.customerNameView;
      TextView customerNameView = ViewBindings.findChildViewById(rootView, id);
      if (customerNameView == null) {
        break missingId;
      }

      id = R.id.finishButton;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.noTripsText;
      TextView noTripsText = ViewBindings.findChildViewById(rootView, id);
      if (noTripsText == null) {
        break missingId;
      }

      id = R.id.productRecyclerView;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a RelativeLayout.
      return new ActivityQuantityBinding((RelativeLayout) rootView, buttonLeft, customerNameView,
          finishButton, fragmentContainer, noTripsText, productRecyclerView);
    }
    // The failing id becomes its full resource name for the message. getResourceName throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
