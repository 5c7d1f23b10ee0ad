/*
 * Gives typed access to the activity_report_preview layout, whose root LinearLayout is also
 * exposed as linLayContainer. The inflate methods build the tree and pass it to bind, which can
 * also be called directly on an existing tree. bind looks up the other eleven views in declaration
 * order, then builds the binding, and it throws on the first one it cannot find. Once built, the
 * binding keeps the same view objects for its whole life.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class ActivityReportPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrev;

  @NonNull
  public final Button btnPreview;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final ConstraintLayout constrHeader;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final LinearLayout linLayActionButtons;

  /**
   * This is the root view itself, not a child, so it refers to the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout linLayContainer;

  @NonNull
  public final LinearLayout linLayNavButtons;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so every instance comes from bind, after each view has been found.
   */
  private ActivityReportPreviewBinding(@NonNull LinearLayout rootView, @NonNull Button btnFinish,
      @NonNull Button btnNext, @NonNull Button btnPrev, @NonNull Button btnPreview,
      @NonNull Button btnPrint, @NonNull ConstraintLayout constrHeader,
      @NonNull ImageView imgBack, @NonNull ImageView imgPreview,
      @NonNull LinearLayout linLayActionButtons, @NonNull LinearLayout linLayContainer,
      @NonNull LinearLayout linLayNavButtons, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.btnPreview = btnPreview;
    this.btnPrint = btnPrint;
    this.constrHeader = constrHeader;
    this.imgBack = imgBack;
    this.imgPreview = imgPreview;
    this.linLayActionButtons = linLayActionButtons;
    this.linLayContainer = linLayContainer;
    this.linLayNavButtons = linLayNavButtons;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only shapes the layout params, and attachToParent
    // decides whether addView runs. If attachToParent is true, parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_report_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportPreviewBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // On each failed lookup, control breaks to the throw below, and id still holds the id that was
    // being searched. Falling through to the return means all eleven lookups succeeded.
    missingId: {
      id = R.id.btnFinish;
      Button btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      Button btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btnPreview;
      Button btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btnPrint;
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.constrHeader;
      ConstraintLayout constrHeader = ViewBindings.findChildViewById(rootView, id);
      if (constrHeader == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.linLayActionButtons;
      LinearLayout linLayActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (linLayActionButtons == null) {
        break missingId;
      }

      // linLayContainer is the root itself, so it needs no lookup and no null check, and id is not
      // updated here. A wrong root type fails with ClassCastException at this cast rather than
      // with the missing-view message.
      LinearLayout linLayContainer = (LinearLayout) rootView;

      id = R.id.linLayNavButtons;
      LinearLayout linLayNavButtons = ViewBindings.findChildViewById(rootView, id);
      if (linLayNavButtons == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and linLayContainer are the
      // same object.
      return new ActivityReportPreviewBinding((LinearLayout) rootView, btnFinish, btnNext, btnPrev,
          btnPreview, btnPrint, constrHeader, imgBack, imgPreview, linLayActionButtons,
          linLayContainer, linLayNavButtons, textTitle);
    }
    // The message names the missing view by its full resource name. For example, if only textTitle
    // is absent, the message names textTitle, because every earlier lookup succeeded.
    // getResourceName throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
