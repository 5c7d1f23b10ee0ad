/*
 * Binds one row_product_header view: its root LinearLayout and a single required text view. bind
 * is the only place the references are resolved; inflate reaches it after inflating the layout.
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

public final class RowProductHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout productContainer;

  @NonNull
  public final TextView typeReferenceText;

  private RowProductHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productContainer, @NonNull TextView typeReferenceText) {
    this.rootView = rootView;
    this.productContainer = productContainer;
    this.typeReferenceText = typeReferenceText;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProductHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProductHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.row_product_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProductHeaderBinding bind(@NonNull View rootView) {
    // productContainer is the root itself, cast before the lookup, so a root of the wrong type
    // fails with ClassCastException even when the text view is present.
    LinearLayout productContainer = (LinearLayout) rootView;

    int id = R.id.typeReferenceText;
    TextView typeReferenceText = ViewBindings.findChildViewById(rootView, id);
    // With only one lookup there is no shared labelled block; a missing view is reported at once
    // under its resource name.
    if (typeReferenceText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new RowProductHeaderBinding((LinearLayout) rootView, productContainer,
        typeReferenceText);
  }
}
