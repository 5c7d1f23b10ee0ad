/*
 * Binds the camera-photo screen's layout to typed fields: a ConstraintLayout root holding a
 * CameraX PreviewView, two buttons and an image button. Both inflate methods end in bind. bind
 * checks the four ids in order and either returns the binding or throws, naming the first one
 * missing.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class ActivitySignaturePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cameraCaptureButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageButton toggleFlashButton;

  /**
   * CameraX's PreviewView. The layout must declare this class under id viewFinder, or the cast in
   * the lookup fails.
   */
  @NonNull
  public final PreviewView viewFinder;

  private ActivitySignaturePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cameraCaptureButton, @NonNull Button cancelButton,
      @NonNull ImageButton toggleFlashButton, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.cameraCaptureButton = cameraCaptureButton;
    this.cancelButton = cancelButton;
    this.toggleFlashButton = toggleFlashButton;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignaturePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignaturePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout's root and not parent.
    View root = inflater.inflate(R.layout.activity_signature_photo, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignaturePhotoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The ids here are snake_case while the fields are camelCase, so id camera_capture_button
      // fills cameraCaptureButton. If it is missing, the error names id/camera_capture_button.
      id = R.id.camera_capture_button;
      Button cameraCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraCaptureButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.toggle_flash_button;
      ImageButton toggleFlashButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleFlashButton == null) {
        break missingId;
      }

      // Checked last, so if another view is missing as well, that view's id is the one reported.
      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout. A root of any other type throws ClassCastException
      // even when all four views exist.
      return new ActivitySignaturePhotoBinding((ConstraintLayout) rootView, cameraCaptureButton,
          cancelButton, toggleFlashButton, viewFinder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
