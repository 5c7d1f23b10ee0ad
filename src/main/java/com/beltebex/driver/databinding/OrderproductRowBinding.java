/*
 * Binds the orderproduct_row layout: a LinearLayout root with two TextViews. Both inflate
 * overloads end in bind, which looks up txt_codeAndNum and txt_desc and builds an instance only if
 * both exist, throwing with the absent id's name otherwise. linLayOrderRow is the root itself.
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

public final class OrderproductRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root of orderproduct_row, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout linLayOrderRow;

  @NonNull
  public final TextView txtCodeAndNum;

  @NonNull
  public final TextView txtDesc;

  private OrderproductRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linLayOrderRow, @NonNull TextView txtCodeAndNum,
      @NonNull TextView txtDesc) {
    this.rootView = rootView;
    this.linLayOrderRow = linLayOrderRow;
    this.txtCodeAndNum = txtCodeAndNum;
    this.txtDesc = txtDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderproductRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderproductRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.orderproduct_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderproductRowBinding bind(@NonNull View rootView) {
    // If both text views are absent, the block leaves at txt_codeAndNum, so that is the id named.
    int id;
    missingId: {
      LinearLayout linLayOrderRow = (LinearLayout) rootView;

      id = R.id.txt_codeAndNum;
      TextView txtCodeAndNum = ViewBindings.findChildViewById(rootView, id);
      if (txtCodeAndNum == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      return new OrderproductRowBinding((LinearLayout) rootView, linLayOrderRow, txtCodeAndNum,
          txtDesc);
    }
    // Turns the stopping id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
