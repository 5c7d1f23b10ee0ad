/*
 * Binds the signature screen's layout to typed fields. The inflate methods create the layout and
 * pass its root to bind, or a caller passes an existing root straight to bind. bind looks up each
 * of the 13 views in a fixed order and builds the binding only when all of them are present;
 * otherwise it throws, naming the first missing id. One of the views is the app's SignatureView,
 * which is looked up the same way as the standard widgets.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;
import com.beltebex.driver.utility.SignatureView;

/**
 * The root is a RelativeLayout. relativeLayout1 is a different, nested RelativeLayout found by its
 * own id; it is not the root.
 */
public final class ActivitySignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final LinearLayout linearLayout1;

  /**
   * Typed as a TextView, so the layout must declare a TextView or a subclass of it under id paca.
   */
  @NonNull
  public final TextView paca;

  /**
   * An EditText, so its content is text the user can edit, unlike the TextView fields.
   */
  @NonNull
  public final EditText printedName;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView signatureLabel;

  @NonNull
  public final TextView signatureLine;

  @NonNull
  public final ImageButton signaturePhotoButton;

  @NonNull
  public final TextView signatureTotal;

  /**
   * Typed as the app's SignatureView, so the layout must declare that class under this id for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final SignatureView signatureView;

  /**
   * Typed as a plain View, so any widget class under id view1 satisfies the lookup.
   */
  @NonNull
  public final View view1;

  /**
   * Called only from bind, after every lookup has returned non-null.
   */
  private ActivitySignatureBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull Button clearButton, @NonNull Button doneButton,
      @NonNull LinearLayout linearLayout1, @NonNull TextView paca,
      @NonNull EditText printedName, @NonNull RelativeLayout relativeLayout1,
      @NonNull TextView signatureLabel, @NonNull TextView signatureLine,
      @NonNull ImageButton signaturePhotoButton, @NonNull TextView signatureTotal,
      @NonNull SignatureView signatureView, @NonNull View view1) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.clearButton = clearButton;
    this.doneButton = doneButton;
    this.linearLayout1 = linearLayout1;
    this.paca = paca;
    this.printedName = printedName;
    this.relativeLayout1 = relativeLayout1;
    this.signatureLabel = signatureLabel;
    this.signatureLine = signatureLine;
    this.signaturePhotoButton = signaturePhotoButton;
    this.signatureTotal = signatureTotal;
    this.signatureView = signatureView;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the layout's top-level view, the same object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, which bind
    // needs. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, because the final step casts it, and must contain all 13
   * ids.
   */
  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Lookups follow the order of the field declarations. A break leaves id holding the first id
    // found missing.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.paca;
      TextView paca = ViewBindings.findChildViewById(rootView, id);
      if (paca == null) {
        break missingId;
      }

      id = R.id.printedName;
      EditText printedName = ViewBindings.findChildViewById(rootView, id);
      if (printedName == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.signatureLabel;
      TextView signatureLabel = ViewBindings.findChildViewById(rootView, id);
      if (signatureLabel == null) {
        break missingId;
      }

      id = R.id.signatureLine;
      TextView signatureLine = ViewBindings.findChildViewById(rootView, id);
      if (signatureLine == null) {
        break missingId;
      }

      id = R.id.signaturePhotoButton;
      ImageButton signaturePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (signaturePhotoButton == null) {
        break missingId;
      }

      id = R.id.signatureTotal;
      TextView signatureTotal = ViewBindings.findChildViewById(rootView, id);
      if (signatureTotal == null) {
        break missingId;
      }

      id = R.id.signatureView;
      // If the view under this id is not a SignatureView, the implicit cast in the generic lookup
      // throws ClassCastException instead of taking the missing-view path.
      SignatureView signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Reached only if none of the lookups broke out of the block.
      return new ActivitySignatureBinding((RelativeLayout) rootView, cancelButton, clearButton,
          doneButton, linearLayout1, paca, printedName, relativeLayout1, signatureLabel,
          signatureLine, signaturePhotoButton, signatureTotal, signatureView, view1);
    }
    // For example, a missing clear button is reported with a name ending in id/clearButton,
    // provided that id exists in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
