/*
 * Binds one so_line_entry row: a quantity EditText and a total TextView inside a root
 * LinearLayout. Callers obtain it through inflate, which inflates the layout and calls bind, or
 * through bind on an existing row. bind fails at once if either child is absent.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class SoLineEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editQuantity;

  /**
   * Not a separate view: bind sets it by casting the root, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout linLayContainer;

  @NonNull
  public final TextView txtTotal;

  private SoLineEntryBinding(@NonNull LinearLayout rootView, @NonNull EditText editQuantity,
      @NonNull LinearLayout linLayContainer, @NonNull TextView txtTotal) {
    this.rootView = rootView;
    this.editQuantity = editQuantity;
    this.linLayContainer = linLayContainer;
    this.txtTotal = txtTotal;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoLineEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoLineEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. Adding to the parent is done by hand and throws if
    // attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.so_line_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoLineEntryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so the break leaves the missing child's id for the error
    // message. edit_quantity is checked first, then the root is cast, then txt_total is checked.
    missingId: {
      id = R.id.edit_quantity;
      EditText editQuantity = ViewBindings.findChildViewById(rootView, id);
      if (editQuantity == null) {
        break missingId;
      }

      LinearLayout linLayContainer = (LinearLayout) rootView;

      id = R.id.txt_total;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      return new SoLineEntryBinding((LinearLayout) rootView, editQuantity, linLayContainer,
          txtTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
