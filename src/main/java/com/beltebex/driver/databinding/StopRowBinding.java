/*
 * Holds direct references to the views of the stop_row layout: a RelativeLayout row with three
 * address lines, a name, a stop number, a delivery window, a navigate button, a drag handle, four
 * icon views and a content container. Callers either call inflate, which inflates the layout and
 * then calls bind, or pass an already inflated row straight to bind. bind resolves every child id
 * before it builds the object. A holder therefore either has every field set or is never created,
 * because a missing view ends in an exception instead.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

/**
 * Instances come only from bind, since the constructor is private; getRoot returns the same
 * RelativeLayout that bind was given.
 */
public final class StopRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addr1;

  @NonNull
  public final TextView addr2;

  @NonNull
  public final TextView addr3;

  @NonNull
  public final ImageView cashIconView;

  @NonNull
  public final TextView deliveryWindow;

  @NonNull
  public final ImageView dragNDropHandle;

  @NonNull
  public final ImageView geofenceIconView;

  @NonNull
  public final ImageView keyDropIconView;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button navigateButton;

  @NonNull
  public final ImageView routingInstructionsIconView;

  @NonNull
  public final LinearLayout stopContentContainer;

  @NonNull
  public final TextView stopNum;

  /**
   * Not looked up by id: bind stores the root view itself here, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final RelativeLayout stopRowContainer;

  private StopRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView addr1,
      @NonNull TextView addr2, @NonNull TextView addr3, @NonNull ImageView cashIconView,
      @NonNull TextView deliveryWindow, @NonNull ImageView dragNDropHandle,
      @NonNull ImageView geofenceIconView, @NonNull ImageView keyDropIconView,
      @NonNull TextView name, @NonNull Button navigateButton,
      @NonNull ImageView routingInstructionsIconView, @NonNull LinearLayout stopContentContainer,
      @NonNull TextView stopNum, @NonNull RelativeLayout stopRowContainer) {
    this.rootView = rootView;
    this.addr1 = addr1;
    this.addr2 = addr2;
    this.addr3 = addr3;
    this.cashIconView = cashIconView;
    this.deliveryWindow = deliveryWindow;
    this.dragNDropHandle = dragNDropHandle;
    this.geofenceIconView = geofenceIconView;
    this.keyDropIconView = keyDropIconView;
    this.name = name;
    this.navigateButton = navigateButton;
    this.routingInstructionsIconView = routingInstructionsIconView;
    this.stopContentContainer = stopContentContainer;
    this.stopNum = stopNum;
    this.stopRowContainer = stopRowContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build the root's layout parameters from, so
    // the root's layout attributes only take effect once a container supplies parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent produce layout parameters for
    // the root, while the adding of the view stays with this method. When attachToParent is true
    // the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.stop_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated row goes through the same lookups and checks as a view passed in from
    // outside.
    return bind(root);
  }

  @NonNull
  public static StopRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it. Control
    // reaches the return inside the block only when all thirteen lookups succeed.
    missingId: {
      id = R.id.addr1;
      // The lookup searches below rootView, and its result is assigned to the declared widget
      // type. A view with this id but an incompatible class would therefore fail with a
      // ClassCastException rather than the missing-view error.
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

      id = R.id.cashIconView;
      ImageView cashIconView = ViewBindings.findChildViewById(rootView, id);
      if (cashIconView == null) {
        break missingId;
      }

      id = R.id.deliveryWindow;
      TextView deliveryWindow = ViewBindings.findChildViewById(rootView, id);
      if (deliveryWindow == null) {
        break missingId;
      }

      id = R.id.dragNDropHandle;
      ImageView dragNDropHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragNDropHandle == null) {
        break missingId;
      }

      id = R.id.geofenceIconView;
      ImageView geofenceIconView = ViewBindings.findChildViewById(rootView, id);
      if (geofenceIconView == null) {
        break missingId;
      }

      id = R.id.keyDropIconView;
      ImageView keyDropIconView = ViewBindings.findChildViewById(rootView, id);
      if (keyDropIconView == null) {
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

      id = R.id.routingInstructionsIconView;
      ImageView routingInstructionsIconView = ViewBindings.findChildViewById(rootView, id);
      if (routingInstructionsIconView == null) {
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

      // This cast requires the root to be a RelativeLayout; any other root type fails here with a
      // ClassCastException.
      RelativeLayout stopRowContainer = (RelativeLayout) rootView;

      return new StopRowBinding((RelativeLayout) rootView, addr1, addr2, addr3, cashIconView,
          deliveryWindow, dragNDropHandle, geofenceIconView, keyDropIconView, name, navigateButton,
          routingInstructionsIconView, stopContentContainer, stopNum, stopRowContainer);
    }
    // id still holds the value from the lookup that failed, because each step assigns it before
    // searching. For example, if only stopNum is absent, the first twelve lookups pass and the
    // message names stopNum's id resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
