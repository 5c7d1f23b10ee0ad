/*
 * Binds a layout whose LinearLayout root carries two TextViews. bind casts the root into
 * linLayContainer, then looks up the two text views in order. It returns the binding only when
 * both exist; otherwise it throws with the resource name of the first id it failed to find.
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

public final class CustomerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linLayContainer;

  @NonNull
  public final TextView txtCodeAndDesc;

  @NonNull
  public final TextView txtInfo;

  private CustomerRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linLayContainer, @NonNull TextView txtCodeAndDesc,
      @NonNull TextView txtInfo) {
    this.rootView = rootView;
    this.linLayContainer = linLayContainer;
    this.txtCodeAndDesc = txtCodeAndDesc;
    this.txtInfo = txtInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.customer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The container field and the root are the same view. The cast fails with ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout linLayContainer = (LinearLayout) rootView;

      // id is reassigned before every lookup so that, on a miss, the shared exception path below
      // reports exactly the view that failed.
      id = R.id.txt_codeAndDesc;
      TextView txtCodeAndDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtCodeAndDesc == null) {
        break missingId;
      }

      id = R.id.txt_info;
      // Each lookup casts its generic result on assignment, so a view with this id that is not a
      // TextView throws ClassCastException rather than taking the missing-view path.
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      return new CustomerRowBinding((LinearLayout) rootView, linLayContainer, txtCodeAndDesc,
          txtInfo);
    }
    // Reached only by break, since the success path returns inside the block. This code therefore
    // runs only for a missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
