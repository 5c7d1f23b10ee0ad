/*
 * Parcelable one-method action, used here for the preview dialog's Print and Exit handlers.
 */
package com.beltebex.driver.utility.report;

import android.os.Parcelable;

public interface DialogCallback extends Parcelable {
  void execute();
}
