package devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the device camera (tests only). As the camera app it answers the
 * ACTION_IMAGE_CAPTURE request an activity started: it writes a picture (a small JPEG) to the
 * EXTRA_OUTPUT uri and hands the result back. As the back camera it is listed by the
 * CameraManager, and it makes the picture file a capture screen hands back.
 */
public final class Camera {

    private Camera() {
    }

    /** Lists a back-facing camera, as a phone has. */
    public static void installBackCamera(Context context) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
    }

    /** The camera app takes a picture for the activity's pending capture request and returns RESULT_OK. */
    public static void takePicture(Activity activity) throws IOException {
        ShadowActivity.IntentForResult request = captureRequest(activity);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file behind the app's FileProvider uri (its "pictures" root): written directly, as
        // closing a provider's file descriptor fails under Robolectric on this JDK
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        if (!file.exists())
            throw new IllegalStateException("The camera can't write to " + output);
        try (OutputStream out = new FileOutputStream(file)) {
            writeJpeg(out);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** The driver backs out of the camera app without a picture. */
    public static void cancel(Activity activity) {
        shadowOf(activity).receiveResult(captureRequest(activity).intent, Activity.RESULT_CANCELED, null);
    }

    /** A picture taken by the back camera, saved among the app's pictures. */
    public static File picture(Context context) throws IOException {
        File file = File.createTempFile("camera_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        try (OutputStream out = new FileOutputStream(file)) {
            writeJpeg(out);
        }
        return file;
    }

    private static ShadowActivity.IntentForResult captureRequest(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction()))
            throw new IllegalStateException("No camera request pending: " + (request == null ? null : request.intent));
        return request;
    }

    private static void writeJpeg(OutputStream out) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 64, 48);
        graphics.setColor(Color.BLUE);
        graphics.fillOval(12, 8, 40, 32);
        graphics.dispose();
        ImageIO.write(image, "jpg", out);
    }
}
