/*
 * Provides an AlertDialog subtype and a builder that starts pre-filled as a generic error alert,
 * with an error title, an unknown-error message, an OK button and an alert icon.
 */
package com.beltebex.driver.utility;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.beltebex.driver.R;

public class BaseErrorDialog extends AlertDialog {
    protected BaseErrorDialog(Context context) {
        super(context);
    }

    protected BaseErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseErrorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
            setDefaultFields();
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
            setDefaultFields();
        }

        /**
         * Runs inside each constructor, so any setTitle or setMessage the caller makes afterwards
         * replaces these defaults. The OK button's null listener just dismisses the dialog.
         */
        private void setDefaultFields() {
            setTitle(R.string.text_ERROR);
            setMessage(R.string.error_msg_unknown);
            setPositiveButton(R.string.text_OK, null);
            setIcon(android.R.drawable.ic_dialog_alert);
        }
    }
}
