/*
 * Wraps an AlertDialog that the user cannot cancel. The Builder collects the message, and build
 * ties the dialog to an activity. After that, show, isShowing and dismiss pass straight through to
 * the wrapped dialog.
 */
package com.instabug.library.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** A dialog that shows a message while work goes on; the user can't dismiss it. */
public final class ProgressDialog {
    private final AlertDialog dialog;

    private ProgressDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static final class Builder {
        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ProgressDialog build(Activity activity) {
            // With cancelable off, neither the back button nor a tap outside closes it, so
            // dismiss() must be called; a message never set stays null.
            return new ProgressDialog(new AlertDialog.Builder(activity).setMessage(message).setCancelable(false).create());
        }
    }
}
