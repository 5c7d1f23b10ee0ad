/*
 * Holds the views of one stop_contact layout: the root LinearLayout, a contact-name text view, and
 * a nested LinearLayout with phone-type and phone text views. inflate inflates the layout and
 * calls bind. bind resolves the four children in order and stops at the first absent one, so a
 * finished instance has every field set. contactContainer and getRoot return the same root object.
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

public final class StopContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactContainer;

  @NonNull
  public final TextView contactNameView;

  @NonNull
  public final TextView phoneTypeView;

  @NonNull
  public final TextView phoneView;

  @NonNull
  public final LinearLayout typeAndPhoneView;

  private StopContactBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactContainer, @NonNull TextView contactNameView,
      @NonNull TextView phoneTypeView, @NonNull TextView phoneView,
      @NonNull LinearLayout typeAndPhoneView) {
    this.rootView = rootView;
    this.contactContainer = contactContainer;
    this.contactNameView = contactNameView;
    this.phoneTypeView = phoneTypeView;
    this.phoneView = phoneView;
    this.typeAndPhoneView = typeAndPhoneView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only provides layout parameters; addView then needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.stop_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopContactBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any missing child is reported.
    LinearLayout contactContainer = (LinearLayout) rootView;

    int id;
    // The id written before each search survives the break, so getResourceName below names that
    // child. If phoneView and typeAndPhoneView are both absent, the message names phoneView.
    missingId: {
      id = R.id.contactNameView;
      TextView contactNameView = ViewBindings.findChildViewById(rootView, id);
      if (contactNameView == null) {
        break missingId;
      }

      id = R.id.phoneTypeView;
      TextView phoneTypeView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTypeView == null) {
        break missingId;
      }

      id = R.id.phoneView;
      TextView phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.typeAndPhoneView;
      LinearLayout typeAndPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (typeAndPhoneView == null) {
        break missingId;
      }

      return new StopContactBinding((LinearLayout) rootView, contactContainer, contactNameView,
          phoneTypeView, phoneView, typeAndPhoneView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
