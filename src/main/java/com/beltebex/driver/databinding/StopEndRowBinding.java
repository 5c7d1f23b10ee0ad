/*
 * Binds one stop_end_row view: a RelativeLayout root holding stop-number, name and three address
 * text views, a navigate Button and an inner LinearLayout. inflate inflates the layout and
 * delegates to bind. bind checks all seven required children in a fixed order before the root is
 * cast and the instance is built. stopRowContainer and getRoot refer to the same root object,
 * while stopContentContainer is a separate child.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class StopEndRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addr1;

  @NonNull
  public final TextView addr2;

  @NonNull
  public final TextView addr3;

  @NonNull
  public final TextView name;

  /**
   * Typed as a Button, so the child with this id must be a Button or a subclass, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final Button navigateButton;

  @NonNull
  public final LinearLayout stopContentContainer;

  @NonNull
  public final TextView stopNum;

  @NonNull
  public final RelativeLayout stopRowContainer;

  private StopEndRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView addr1,
      @NonNull TextView addr2, @NonNull TextView addr3, @NonNull TextView name,
      @NonNull Button navigateButton, @NonNull LinearLayout stopContentContainer,
      @NonNull TextView stopNum, @NonNull RelativeLayout stopRowContainer) {
    this.rootView = rootView;
    this.addr1 = addr1;
    this.addr2 = addr2;
    this.addr3 = addr3;
    this.name = name;
    this.navigateButton = navigateButton;
    this.stopContentContainer = stopContentContainer;
    this.stopNum = stopNum;
    this.stopRowContainer = stopRowContainer;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopEndRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopEndRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the parent only lends layout parameters; attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.stop_end_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopEndRowBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups share this block and each writes its id first, so the break leaves id at the
    // first absent child. For example, if addr1 and addr2 exist but addr3 does not, id is left at
    // addr3.
    missingId: {
      id = R.id.addr1;
      TextView addr1 = ViewBindings.findChildViewById(rootView, id);
      if (addr1 == null) {
        break missingId;
      }

      id = R.id.addr2;
      TextView addr2 = ViewBindings.findChildViewById(rootView, id);
      if (addr2 == null) {
        break missingId;
      }

      id = R.id.addr3;
      TextView addr3 = ViewBindings.findChildViewById(rootView, id);
      if (addr3 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.navigateButton;
      Button navigateButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateButton == null) {
        break missingId;
      }

      id = R.id.stopContentContainer;
      LinearLayout stopContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (stopContentContainer == null) {
        break missingId;
      }

      id = R.id.stopNum;
      TextView stopNum = ViewBindings.findChildViewById(rootView, id);
      if (stopNum == null) {
        break missingId;
      }

      // Cast only after every child was found, so a wrong root type shows up as ClassCastException
      // rather than as a missing-id error.
      RelativeLayout stopRowContainer = (RelativeLayout) rootView;

      return new StopEndRowBinding((RelativeLayout) rootView, addr1, addr2, addr3, name,
          navigateButton, stopContentContainer, stopNum, stopRowContainer);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
