/*
 * Shows a bitmap preview inside an AlertDialog. The title, image and file path arrive as fragment
 * arguments packed by newInstance. onCreateDialog checks the arguments, calls buildLayout to stack
 * the draggable image above any buttons added through addButton, and wires Print and Exit to the
 * optional callbacks. Buttons and callbacks therefore need to be set before the dialog is created.
 * Dragging pans the image within limits worked out once from the bitmap and view sizes.
 */
package com.beltebex.driver.utility.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.beltebex.driver.control.SessionController;

import java.util.ArrayList;

@Deprecated(forRemoval = true)
public class ImagePreviewDialogFragment extends DialogFragment {
  public static final String TAG = "ImagePreviewDialogFragment";
  private AlertDialog alert;
  private DialogCallback mOnExitCallback;
  private DialogCallback mOnPrintCallback;
  private LinearLayout mDialogLayout;
  /**
   * Extra buttons shown in a row under the image. The list is read when buildLayout runs.
   */
  private ArrayList<Button> buttons = new ArrayList<Button>();

  public void setOnExitCallback(DialogCallback callback) {
    mOnExitCallback = callback;
  }

  public void setOnPrintCallback(DialogCallback callback) {
    mOnPrintCallback = callback;
  }

  public void addButton(Button button) {
    buttons.add(button);
  }

  /**
   * Throws IllegalArgumentException when the arguments, bitmap or title are missing, then builds a
   * new vertical layout on each call. The image view receives the new layout's width and height,
   * which are 0 because it has not been laid out yet, so the pan limits depend only on the bitmap
   * size.
   */
  public void buildLayout() {
    if (getArguments() == null)
      throw new IllegalArgumentException("Bitmap and title arguments required");
    Bitmap bitmap = getArguments().getParcelable(Keys.BITMAP);
    if (bitmap == null) throw new IllegalArgumentException("Bitmap argument required");
    String title = getArguments().getString(Keys.TITLE);
    if (title == null) throw new IllegalArgumentException("Title argument required");
    getArguments().getString(Keys.FILE_PATH);

    mDialogLayout = new LinearLayout(SessionController.Instance.getCurrentActivity());
    mDialogLayout.setOrientation(LinearLayout.VERTICAL);
    mDialogLayout.addView(
        createImageView(bitmap, mDialogLayout.getWidth(), mDialogLayout.getHeight()));

    if (buttons.size() > 0) {

      LinearLayout buttonLayout =
          new LinearLayout(SessionController.Instance.getCurrentActivity());
      // Every button shares these params: 100 by 100 with weight 1, so extra width in the
      // horizontal row is split evenly among the buttons.
      LinearLayout.LayoutParams buttonParams =
          new LinearLayout.LayoutParams(100, 100, (float) 1.0);
      buttonParams.setMargins(5, 0, 5, 0);
      LinearLayout.LayoutParams buttonLayoutParams =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      buttonLayout.setPadding(10, 0, 10, 0);
      buttonLayout.setLayoutParams(buttonLayoutParams);
      for (Button button : buttons) {
        button.setLayoutParams(buttonParams);
        buttonLayout.addView(button);
      }
      mDialogLayout.addView(buttonLayout);
    }
  }

  /**
   * Bundle keys shared by newInstance and the argument readers.
   */
  public static class Keys {
    public static final String BITMAP = "bitmap";
    public static final String TITLE = "title";
    public static final String FILE_PATH = "filePath";
  }

  /**
   * Lets the image be dragged while clamping the accumulated offset between maxLeft and maxRight
   * horizontally and between maxTop and maxBottom vertically. Example: an 800 by 1200 bitmap with
   * zero view size gives maxRight 400, maxBottom 600, maxLeft -80 and maxTop -120.
   */
  public static ImageView createImageView(
      final Bitmap bitmap,
      final int scrollViewWidth,
      final int scrollViewHeight) {
    final ImageView imagePDFPreview =
        new ImageView(SessionController.Instance.getCurrentActivity());
    imagePDFPreview.setImageBitmap(bitmap);
    final int maxRight = (bitmap.getWidth() / 2) - (scrollViewWidth / 2);
    final int maxBottom = (bitmap.getHeight() / 2) - (scrollViewHeight / 2);
    final int maxTop = (int) (maxBottom * -0.2);
    final int maxLeft = (int) (maxRight * -0.2);

    imagePDFPreview.setOnTouchListener(
        new View.OnTouchListener() {
          // Per-listener state: downX and downY hold the last touch point, and totalX and totalY
          // hold the offset scrolled so far.
          float downX, downY;
          int totalX, totalY;
          int scrollByX, scrollByY;

          @Override
          public boolean onTouch(View v, MotionEvent event) {
            float currentX, currentY;
            switch (event.getAction()) {
              case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

              case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                currentY = event.getY();
                // The delta is previous minus current, so dragging right or down gives a negative
                // scroll.
                scrollByX = (int) (downX - currentX);
                scrollByY = (int) (downY - currentY);

                // When the finger moves right, the scroll stops at maxLeft or the delta is cut to
                // land on it. Example: with totalX -70, maxLeft -80 and delta -20, totalX would
                // become -90, so the delta becomes -20 - (-10) = -10 and totalX is set to -80.
                if (currentX > downX) {
                  if (totalX == maxLeft) {
                    scrollByX = 0;
                  }
                  if (totalX > maxLeft) {
                    totalX = totalX + scrollByX;
                  }

                  if (totalX < maxLeft) {
                    scrollByX = scrollByX - (totalX - maxLeft);
                    totalX = maxLeft;
                  }
                }
                // Mirror case toward maxRight. The vertical checks below clamp totalY the same way
                // between maxTop and maxBottom.
                if (currentX < downX) {
                  if (totalX == maxRight) {
                    scrollByX = 0;
                  }

                  if (totalX < maxRight) {
                    totalX = totalX + scrollByX;
                  }

                  if (totalX > maxRight) {
                    scrollByX = scrollByX - (totalX - maxRight);
                    totalX = maxRight;
                  }
                }
                if (currentY > downY) {
                  if (totalY == maxTop) {
                    scrollByY = 0;
                  }
                  if (totalY > maxTop) {
                    totalY = totalY + scrollByY;
                  }

                  if (totalY < maxTop) {
                    scrollByY = scrollByY - (totalY - maxTop);
                    totalY = maxTop;
                  }
                }
                if (currentY < downY) {
                  if (totalY == maxBottom) {
                    scrollByY = 0;
                  }

                  if (totalY < maxBottom) {
                    totalY = totalY + scrollByY;
                  }

                  if (totalY > maxBottom) {
                    scrollByY = scrollByY - (totalY - maxBottom);
                    totalY = maxBottom;
                  }
                }

                // Moving the anchor to the current point makes each move event scroll only by the
                // step since the previous one.
                imagePDFPreview.scrollBy(scrollByX, scrollByY);
                downX = currentX;
                downY = currentY;
                break;
            }
            // Consuming every event, including ACTION_DOWN, keeps later move events coming to this
            // listener.
            return true;
          }
        });

    return imagePDFPreview;
  }

  /**
   * Validates the same arguments as buildLayout, builds the layout, and uses Preview as the title
   * when the given one is blank. Print runs its callback if one is set and then dismisses. Exit
   * runs its callback if one is set.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    super.onCreateDialog(savedInstanceState);
    SessionController.Instance.getCurrentActivity();
    if (getArguments() == null)
      throw new IllegalArgumentException("Bitmap and title arguments required");
    Bitmap bitmap = getArguments().getParcelable(Keys.BITMAP);
    if (bitmap == null) throw new IllegalArgumentException("Bitmap argument required");
    String title = getArguments().getString(Keys.TITLE);
    if (title == null) throw new IllegalArgumentException("Title argument required");
    getArguments().getString(Keys.FILE_PATH);
    AlertDialog.Builder builder =
        new AlertDialog.Builder(SessionController.Instance.getCurrentActivity());
    buildLayout();
    builder.setTitle(title.trim().isEmpty() ? "Preview" : title);
    builder
        .setView(mDialogLayout)
        .setPositiveButton(
            "Print",
            (dialog, id) -> {
              if (mOnPrintCallback != null) {
                mOnPrintCallback.execute();
              }
              dismiss();
            })
        .setNegativeButton(
            "Exit",
            (dialog, id) -> {
              if (mOnExitCallback != null) {
                mOnExitCallback.execute();
              }
            });
    alert = builder.create();
    return alert;
  }

  /**
   * Packs bitmap, title and file path into the arguments bundle that onCreateDialog and
   * buildLayout read. The bitmap travels as a Parcelable.
   */
  public static ImagePreviewDialogFragment newInstance(
      Bitmap bitmap, String title, String filePath) {
    ImagePreviewDialogFragment mImagePreviewDialogFragment = new ImagePreviewDialogFragment();
    Bundle args = new Bundle();
    args.putParcelable(Keys.BITMAP, bitmap);
    args.putString(Keys.TITLE, title);
    args.putString(Keys.FILE_PATH, filePath);
    mImagePreviewDialogFragment.setArguments(args);
    return mImagePreviewDialogFragment;
  }
}
