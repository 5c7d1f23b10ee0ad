/*
 * Wraps a layout whose FrameLayout root holds one ImageView badge, so callers reach the badge
 * through a field instead of looking it up themselves. Both inflate overloads create the root and
 * pass it to bind. bind finds the badge by id and either builds the binding or throws an exception
 * that names the missing id.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class CustomCommentItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView commentBadge;

  private CustomCommentItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView commentBadge) {
    this.rootView = rootView;
    this.commentBadge = commentBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCommentItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCommentItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // left to the flag below. With attachToParent true and a null parent, the addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.custom_comment_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCommentItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.comment_badge;
      ImageView commentBadge = ViewBindings.findChildViewById(rootView, id);
      if (commentBadge == null) {
        break missingId;
      }

      // The root is cast only after the badge is found, so a root of another type fails here with
      // ClassCastException.
      return new CustomCommentItemLayoutBinding((FrameLayout) rootView, commentBadge);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
