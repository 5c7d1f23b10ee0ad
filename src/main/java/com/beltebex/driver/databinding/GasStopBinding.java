/*
 * Holds typed references to the views of the gas_stop layout: a RelativeLayout root, three
 * EditText inputs and three TextViews. Both inflate overloads inflate R.layout.gas_stop and hand
 * the root to bind. bind is the only caller of the private constructor, so every instance has all
 * six children present; if any child id is not found, bind throws instead of returning a partial
 * binding.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class GasStopBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast root for this field and for RelativeLayout1, so
   * both hold one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final EditText gallons;

  @NonNull
  public final EditText price;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final EditText ticket;

  private GasStopBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout RelativeLayout1,
      @NonNull EditText gallons, @NonNull EditText price, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull EditText ticket) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.gallons = gallons;
    this.price = price;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.ticket = ticket;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GasStopBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the view stays detached and the inflater has no parent to build the
    // root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GasStopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so that attaching happens separately below, while the parent
    // still supplies layout params. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.gas_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GasStopBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it holds the first id not found; e.g. with
    // gallons and ticket both absent, the block leaves at gallons and only gallons is named.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException and never reaches the missing-id message.
      RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;
      id = R.id.gallons;
      EditText gallons = ViewBindings.findChildViewById(rootView, id);
      if (gallons == null) {
        break missingId;
      }

      id = R.id.price;
      EditText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.ticket;
      EditText ticket = ViewBindings.findChildViewById(rootView, id);
      if (ticket == null) {
        break missingId;
      }

      return new GasStopBinding((RelativeLayout) rootView, RelativeLayout1, gallons, price,
          textView1, textView2, textView3, ticket);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
