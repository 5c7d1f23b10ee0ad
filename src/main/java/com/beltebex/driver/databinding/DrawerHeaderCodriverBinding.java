/*
 * Binds the drawer_header_codriver layout, giving typed access to its root LinearLayout, two
 * buttons and two text views. The inflate overloads create the tree from that layout and pass it
 * to bind. bind looks up the four children by id, in the same order as the fields, and builds the
 * binding only when every one is found. Otherwise it throws, naming the first id that had no
 * matching view. The fields are final and set once, so one binding always refers to the same tree.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class DrawerHeaderCodriverBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind supplies it by casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton coDriverLogoutButton;

  @NonNull
  public final AppCompatButton coDriverSwapButton;

  @NonNull
  public final TextView drawerHeaderSubTextView;

  @NonNull
  public final TextView drawerHeaderTextView;

  private DrawerHeaderCodriverBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton coDriverLogoutButton, @NonNull AppCompatButton coDriverSwapButton,
      @NonNull TextView drawerHeaderSubTextView, @NonNull TextView drawerHeaderTextView) {
    this.rootView = rootView;
    this.coDriverLogoutButton = coDriverLogoutButton;
    this.coDriverSwapButton = coDriverSwapButton;
    this.drawerHeaderSubTextView = drawerHeaderSubTextView;
    this.drawerHeaderTextView = drawerHeaderTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderCodriverBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderCodriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from the
    // parent without adding the view; the addView below does that only on request, so a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.drawer_header_codriver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderCodriverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A single id variable tracks the current lookup, so breaking out of this block tells the code
    // after it which view was missing.
    missingId: {
      id = R.id.coDriverLogoutButton;
      // The result is null when no child under rootView carries this id, which sends control to
      // the error path.
      AppCompatButton coDriverLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (coDriverLogoutButton == null) {
        break missingId;
      }

      id = R.id.coDriverSwapButton;
      AppCompatButton coDriverSwapButton = ViewBindings.findChildViewById(rootView, id);
      if (coDriverSwapButton == null) {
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

      // All four children were found; the root itself must be a LinearLayout or this cast throws
      // ClassCastException.
      return new DrawerHeaderCodriverBinding((LinearLayout) rootView, coDriverLogoutButton,
          coDriverSwapButton, drawerHeaderSubTextView, drawerHeaderTextView);
    }
    // For example, if the swap button is missing, id still equals R.id.coDriverSwapButton, so its
    // resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
