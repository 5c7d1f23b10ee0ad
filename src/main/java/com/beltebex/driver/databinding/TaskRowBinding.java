/*
 * Wraps the task_row layout, a RelativeLayout that holds a check box and a comment text, and
 * exposes both as final fields. inflate builds the row and hands it to bind. bind looks up the two
 * children in order and throws a NullPointerException naming the first id it cannot find, so a
 * returned binding always holds both views.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class TaskRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox taskCheck;

  @NonNull
  public final TextView taskComment;

  private TaskRowBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox taskCheck,
      @NonNull TextView taskComment) {
    this.rootView = rootView;
    this.taskCheck = taskCheck;
    this.taskComment = taskComment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the root itself; it is added below only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.task_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.taskCheck;
      CheckBox taskCheck = ViewBindings.findChildViewById(rootView, id);
      if (taskCheck == null) {
        break missingId;
      }

      id = R.id.taskComment;
      TextView taskComment = ViewBindings.findChildViewById(rootView, id);
      if (taskComment == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException even after
      // both lookups have succeeded.
      return new TaskRowBinding((RelativeLayout) rootView, taskCheck, taskComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
