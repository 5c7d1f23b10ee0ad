/*
 * Wraps the drawer_header layout so callers can reach its root LinearLayout, a button, a logo
 * image and two text views through typed fields instead of repeated lookups. Either inflate
 * overload builds the view tree and passes it to bind. bind finds each child by id in a fixed
 * order and stores them through the private constructor, and it can also be called directly on a
 * tree inflated elsewhere. Every field is final, so a binding stays tied to one tree, and a
 * missing child makes bind throw instead of returning a partial binding.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class DrawerHeaderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a LinearLayout; bind
   * casts the passed view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton changeLoggingInfoButton;

  @NonNull
  public final ImageView drawerHeaderLogoView;

  @NonNull
  public final TextView drawerHeaderSubTextView;

  @NonNull
  public final TextView drawerHeaderTextView;

  private DrawerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton changeLoggingInfoButton, @NonNull ImageView drawerHeaderLogoView,
      @NonNull TextView drawerHeaderSubTextView, @NonNull TextView drawerHeaderTextView) {
    this.rootView = rootView;
    this.changeLoggingInfoButton = changeLoggingInfoButton;
    this.drawerHeaderLogoView = drawerHeaderLogoView;
    this.drawerHeaderSubTextView = drawerHeaderSubTextView;
    this.drawerHeaderTextView = drawerHeaderTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it; attaching is
    // done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup jumps out of this labeled block to the error path, and id still holds the
    // id of the view that was not found.
    missingId: {
      id = R.id.changeLoggingInfoButton;
      AppCompatButton changeLoggingInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (changeLoggingInfoButton == null) {
        break missingId;
      }

      id = R.id.drawerHeaderLogoView;
      ImageView drawerHeaderLogoView = ViewBindings.findChildViewById(rootView, id);
      if (drawerHeaderLogoView == null) {
        break missingId;
      }

      id = R.id.drawerHeaderSubTextView;
      TextView drawerHeaderSubTextView = ViewBindings.findChildViewById(rootView, id);
      if (drawerHeaderSubTextView == null) {
        break missingId;
      }

      id = R.id.drawerHeaderTextView;
      TextView drawerHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (drawerHeaderTextView == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; a root that is not a LinearLayout fails
      // this cast with a ClassCastException.
      return new DrawerHeaderBinding((LinearLayout) rootView, changeLoggingInfoButton,
          drawerHeaderLogoView, drawerHeaderSubTextView, drawerHeaderTextView);
    }
    // For example, if the logo view is absent, id is R.id.drawerHeaderLogoView here, and the
    // message ends with its full resource name in package:id/drawerHeaderLogoView form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
