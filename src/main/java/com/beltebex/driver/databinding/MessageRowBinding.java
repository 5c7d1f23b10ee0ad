/*
 * Binds the message_row layout: a RelativeLayout root with two Buttons and three TextViews.
 * inflate creates the tree from R.layout.message_row and delegates to bind, the sole caller of the
 * private constructor, which requires all five children to be found by id. Both buttons are
 * required, so the layout must contain each of them even if only one is shown at a time.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class MessageRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button darkMessageButton;

  @NonNull
  public final Button messageButton;

  /**
   * Refers to the root view, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout messageContainerView;

  @NonNull
  public final TextView messageFromLabel;

  @NonNull
  public final TextView messageSnippet;

  @NonNull
  public final TextView messageSubject;

  private MessageRowBinding(@NonNull RelativeLayout rootView, @NonNull Button darkMessageButton,
      @NonNull Button messageButton, @NonNull RelativeLayout messageContainerView,
      @NonNull TextView messageFromLabel, @NonNull TextView messageSnippet,
      @NonNull TextView messageSubject) {
    this.rootView = rootView;
    this.darkMessageButton = darkMessageButton;
    this.messageButton = messageButton;
    this.messageContainerView = messageContainerView;
    this.messageFromLabel = messageFromLabel;
    this.messageSnippet = messageSnippet;
    this.messageSubject = messageSubject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row stays detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent still supplies layout params, and addView
    // below needs it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.message_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; lookups run darkMessageButton, messageButton, then the three
    // labels, so with messageButton and messageSubject both absent the exception names
    // messageButton.
    int id;
    missingId: {
      id = R.id.darkMessageButton;
      Button darkMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (darkMessageButton == null) {
        break missingId;
      }

      id = R.id.messageButton;
      Button messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      // Cast after both button lookups, so a root of another type is reported by the missing-id
      // message if a button is absent, otherwise by ClassCastException here.
      RelativeLayout messageContainerView = (RelativeLayout) rootView;

      id = R.id.messageFromLabel;
      TextView messageFromLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageFromLabel == null) {
        break missingId;
      }

      id = R.id.messageSnippet;
      TextView messageSnippet = ViewBindings.findChildViewById(rootView, id);
      if (messageSnippet == null) {
        break missingId;
      }

      id = R.id.messageSubject;
      TextView messageSubject = ViewBindings.findChildViewById(rootView, id);
      if (messageSubject == null) {
        break missingId;
      }

      return new MessageRowBinding((RelativeLayout) rootView, darkMessageButton, messageButton,
          messageContainerView, messageFromLabel, messageSnippet, messageSubject);
    }
    // The resource name of the last id tried becomes part of the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
