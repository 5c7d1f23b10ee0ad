/*
 * Gives typed access to the views of the activity_stop layout. The inflate overloads inflate that
 * layout, optionally add it to a parent, and hand the root to bind, which can also take a tree
 * inflated elsewhere. bind looks up all seventeen child views and builds an instance only when
 * every one is present, so each public field of an instance is non-null. The root itself must be a
 * RelativeLayout because bind casts it.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

/**
 * Final, with only final fields and a private constructor, so the set of views an instance refers
 * to never changes after bind returns.
 */
public final class ActivityStopBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it already typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addr1;

  @NonNull
  public final TextView addr2;

  @NonNull
  public final TextView addr3;

  @NonNull
  public final LinearLayout contactsBorder;

  @NonNull
  public final ListView contactsView;

  @NonNull
  public final TextView contactsViewHeader;

  @NonNull
  public final Button detailsButton;

  @NonNull
  public final Button doButton;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final LinearLayout noteContainer;

  @NonNull
  public final EditText noteField;

  @NonNull
  public final TextView phoneNumView;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final LinearLayout tasksBorder;

  @NonNull
  public final ListView tasksView;

  @NonNull
  public final TextView tasksViewHeader;

  @NonNull
  public final Button undoButton;

  /**
   * Private so the checks in bind come before any instance exists; it stores each argument
   * unchanged.
   */
  private ActivityStopBinding(@NonNull RelativeLayout rootView, @NonNull TextView addr1,
      @NonNull TextView addr2, @NonNull TextView addr3, @NonNull LinearLayout contactsBorder,
      @NonNull ListView contactsView, @NonNull TextView contactsViewHeader,
      @NonNull Button detailsButton, @NonNull Button doButton, @NonNull TextView durationView,
      @NonNull LinearLayout noteContainer, @NonNull EditText noteField,
      @NonNull TextView phoneNumView, @NonNull ProgressBar progressBar1,
      @NonNull LinearLayout tasksBorder, @NonNull ListView tasksView,
      @NonNull TextView tasksViewHeader, @NonNull Button undoButton) {
    this.rootView = rootView;
    this.addr1 = addr1;
    this.addr2 = addr2;
    this.addr3 = addr3;
    this.contactsBorder = contactsBorder;
    this.contactsView = contactsView;
    this.contactsViewHeader = contactsViewHeader;
    this.detailsButton = detailsButton;
    this.doButton = doButton;
    this.durationView = durationView;
    this.noteContainer = noteContainer;
    this.noteField = noteField;
    this.phoneNumView = phoneNumView;
    this.progressBar1 = progressBar1;
    this.tasksBorder = tasksBorder;
    this.tasksView = tasksView;
    this.tasksViewHeader = tasksViewHeader;
    this.undoButton = undoButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes from the XML are not turned into layout
    // parameters, and the tree is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for it; false keeps
    // the inflater from attaching, which the next lines do by hand.
    View root = inflater.inflate(R.layout.activity_stop, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws before any binding
      // happens.
      parent.addView(root);
    }
    // Runs after addView, so if a view is missing the exception is thrown with the root already
    // attached to parent.
    return bind(root);
  }

  /**
   * findChildViewById searches the descendants of rootView but not rootView itself, so a root that
   * is not a ViewGroup fails the first check. If two descendants share an id, the one under the
   * earlier child wins. A view found under an id but of a different class throws
   * ClassCastException on assignment rather than reaching the message below.
   */
  @NonNull
  public static ActivityStopBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // Each id is stored before its lookup so that after a break, id names the view that was not
      // found; for example, with addr1 and addr2 present and addr3 absent, the third check breaks
      // with id equal to R.id.addr3 and the two views already found are dropped.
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

      id = R.id.contactsBorder;
      LinearLayout contactsBorder = ViewBindings.findChildViewById(rootView, id);
      if (contactsBorder == null) {
        break missingId;
      }

      id = R.id.contactsView;
      ListView contactsView = ViewBindings.findChildViewById(rootView, id);
      if (contactsView == null) {
        break missingId;
      }

      id = R.id.contactsViewHeader;
      TextView contactsViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (contactsViewHeader == null) {
        break missingId;
      }

      id = R.id.detailsButton;
      Button detailsButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsButton == null) {
        break missingId;
      }

      id = R.id.doButton;
      Button doButton = ViewBindings.findChildViewById(rootView, id);
      if (doButton == null) {
        break missingId;
      }

      id = R.id.durationView;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.noteContainer;
      LinearLayout noteContainer = ViewBindings.findChildViewById(rootView, id);
      if (noteContainer == null) {
        break missingId;
      }

      id = R.id.noteField;
      EditText noteField = ViewBindings.findChildViewById(rootView, id);
      if (noteField == null) {
        break missingId;
      }

      id = R.id.phoneNumView;
      TextView phoneNumView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumView == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.tasksBorder;
      LinearLayout tasksBorder = ViewBindings.findChildViewById(rootView, id);
      if (tasksBorder == null) {
        break missingId;
      }

      id = R.id.tasksView;
      ListView tasksView = ViewBindings.findChildViewById(rootView, id);
      if (tasksView == null) {
        break missingId;
      }

      id = R.id.tasksViewHeader;
      TextView tasksViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (tasksViewHeader == null) {
        break missingId;
      }

      id = R.id.undoButton;
      Button undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      // All seventeen lookups passed; the cast still throws ClassCastException if rootView is a
      // ViewGroup of another type.
      return new ActivityStopBinding((RelativeLayout) rootView, addr1, addr2, addr3, contactsBorder,
          contactsView, contactsViewHeader, detailsButton, doButton, durationView, noteContainer,
          noteField, phoneNumView, progressBar1, tasksBorder, tasksView, tasksViewHeader,
          undoButton);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message identifies
    // the absent view by its layout name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
