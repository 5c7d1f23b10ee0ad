/*
 * Builds a CameraX preview with a flash toggle, a cancel button and a capture button around one
 * LifecycleCameraController. If the controller cannot be created or bound in onCreate, it stays
 * null: the flash toggle then does nothing and a capture shows the camera-unavailable error. A
 * capture creates its target file first and disables the capture button while the picture is
 * taken. The save callback then either calls returnPhoto, which sets the result and finishes, or
 * calls onPhotoFailed, which deletes the file, enables the button again and shows an error.
 */
package com.beltebex.driver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.utility.Utilities;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo of a paper signature with the back camera (started by SignatureActivity for
 * request 7610). The photo is written to a file from Utilities.createImageFile and handed back
 * by returnPhoto as the "photoFileUri" extra, a file:// uri string.
 */
public class SignaturePhotoActivity extends BaseActivity {

    private LifecycleCameraController mCameraController;
    private Button mCaptureButton;
    /**
     * Mirrors the flash mode set on the controller; false matches the FLASH_MODE_OFF that onCreate
     * sets.
     */
    private boolean mFlashOn = false;

    @Override
    protected boolean getShouldShowHosPrompts() { return false; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_photo);

        hideBaseUI();

        PreviewView viewFinder = (PreviewView) findViewById(R.id.viewFinder);
        mCaptureButton = (Button) findViewById(R.id.camera_capture_button);
        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        ImageButton toggleFlashButton = (ImageButton) findViewById(R.id.toggle_flash_button);

        try {
            mCameraController = new LifecycleCameraController(this);
            mCameraController.setImageCaptureFlashMode(ImageCapture.FLASH_MODE_OFF);
            // Binding to the activity's lifecycle lets CameraX open and close the camera as the
            // activity starts and stops.
            mCameraController.bindToLifecycle(this);
            viewFinder.setController(mCameraController);
        }
        catch (IllegalStateException e) {
            // CameraX finds no camera implementation on this device.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // A null controller is the sign, checked by the flash toggle and takeSignaturePhoto,
            // that no camera can be used.
            mCameraController = null;
            showErrorAlert(R.string.error_msg_camera_unavailable);
        }

        // Half opacity shows the flash as off and full opacity shows it as on, matching mFlashOn
        // on each toggle.
        toggleFlashButton.setAlpha(0.5f);
        toggleFlashButton.setOnClickListener(v -> {
            if (mCameraController == null) {
                return;
            }
            mFlashOn = !mFlashOn;
            mCameraController.setImageCaptureFlashMode(mFlashOn ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF);
            v.setAlpha(mFlashOn ? 1f : 0.5f);
        });

        cancelButton.setOnClickListener(v -> {
            // RESULT_CANCELED with no extras tells the caller that no photo was taken.
            setResult(RESULT_CANCELED);
            finish();
        });

        mCaptureButton.setOnClickListener(v -> takeSignaturePhoto());
    }

    private void takeSignaturePhoto() {
        if (mCameraController == null) {
            showErrorAlert(R.string.error_msg_camera_unavailable);
            return;
        }

        final File photoFile;
        try {
            // The file is created before the capture so a failed capture has a file to delete; if
            // creating it fails, no picture is taken.
            photoFile = Utilities.createImageFile(this);
        }
        catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            showErrorAlert(R.string.error_msg_signature_photo_failed);
            return;
        }

        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        // Disabled so a second tap cannot start another capture; onPhotoFailed enables it again,
        // and a saved photo finishes the activity.
        mCaptureButton.setEnabled(false);

        try {
            // The main executor runs both callbacks on the UI thread, where they touch the button,
            // show alerts and finish the activity.
            mCameraController.takePicture(options, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
                @Override
                public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                    returnPhoto(photoFile);
                }

                @Override
                public void onError(@NonNull ImageCaptureException exception) {
                    onPhotoFailed(photoFile, exception);
                }
            });
        }
        catch (IllegalStateException e) {
            // The camera has not finished starting yet.
            onPhotoFailed(photoFile, e);
        }
    }

    private void onPhotoFailed(File photoFile, Exception e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
        // Each attempt creates a new file, so the file of a failed attempt is removed rather than
        // reused.
        photoFile.delete();
        mCaptureButton.setEnabled(true);
        showErrorAlert(R.string.error_msg_signature_photo_failed);
    }

    /**
     * Hands the saved photo back to SignatureActivity, which previews it in PhotoActivity.
     */
    public void returnPhoto(File photoFile) {
        DriverApp.log_d("Signature photo saved to " + photoFile.getAbsolutePath());

        Intent returnIntent = new Intent();
        returnIntent.putExtra("photoFileUri", Uri.fromFile(photoFile).toString());
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
