/*
 * Binds a layout whose LinearLayout root holds one Button. bind is the only place a binding is
 * built. It finds the button by id and, if the button is absent, throws with that id's resource
 * name.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class DrawerChangeDutyStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changeDutyStatusButton;

  private DrawerChangeDutyStatusBinding(@NonNull LinearLayout rootView,
      @NonNull Button changeDutyStatusButton) {
    this.rootView = rootView;
    this.changeDutyStatusButton = changeDutyStatusButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerChangeDutyStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerChangeDutyStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; the parent only shapes its layout params unless
    // attachToParent asks for addView.
    View root = inflater.inflate(R.layout.drawer_change_duty_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerChangeDutyStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before the lookup because the exception path after the block reads it. With only
      // one view, it always holds changeDutyStatusButton there.
      id = R.id.changeDutyStatusButton;
      Button changeDutyStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (changeDutyStatusButton == null) {
        break missingId;
      }

      // The root cast runs after the lookup. A layout whose root is not a LinearLayout therefore
      // fails with ClassCastException, not the missing-view message.
      return new DrawerChangeDutyStatusBinding((LinearLayout) rootView, changeDutyStatusButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
