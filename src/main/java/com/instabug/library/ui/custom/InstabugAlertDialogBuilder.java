/*
 * Collects a dialog's title, message, buttons, button content descriptions and cancelable flag
 * through chained setters, then show() builds and displays an AppCompat AlertDialog themed with
 * InstabugDialogStyle. A button is added only when its text was set, and a button without a
 * listener falls back to dismissing or cancelling the dialog. Styling and screen-reader setup run
 * in an on-show listener, once the dialog's views exist. In fullscreen mode the window is kept
 * unfocusable while it is shown, then fullscreen is applied and focus is restored.
 */
package com.instabug.library.ui.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.instabug.library.R;

import app.config.SdkFacade;
import app.config2.AccessibilityHelper;
import app.config2.FullscreenHelper;
import app.config2.ThemeAttributes;
import app.config2.ThemeStyler;

import attachments.AttachmentRegistry;

public class InstabugAlertDialogBuilder {

    /**
     * Serves as the dialog's context and theme source, and its finishing or destroyed state
     * decides whether show() displays anything.
     */
    private final Activity activity;
    private String message;
    private String title;

    private String negativeButtonText;
    private DialogInterface.OnClickListener negativeListener;

    private String positiveButtonText;
    private DialogInterface.OnClickListener positiveListener;

    /**
     * Passed unchanged to the framework builder, so the dialog is cancelable unless
     * setCancelable(false) is called.
     */
    private boolean cancelable = true;

    /**
     * Applied to the buttons only while TalkBack is enabled; stays null if its setter is never
     * called.
     */
    private String negativeContentDescription;
    private String positiveContentDescription;

    public InstabugAlertDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The color comes from ThemeAttributes for the given activity; the event handler call's result
     * is not used.
     */
    private int resolveBackgroundColor(final Activity activity) {
        SdkFacade.getInstance().getEventHandler();
        return ThemeAttributes.getBackgroundColor(activity);
    }

    /**
     * Default positive action when no listener is given: closes the dialog without signalling a
     * cancel.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Default negative action: cancel() rather than dismiss(), so the dialog is closed as a
     * cancellation.
     */
    private static void cancelDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    /**
     * Runs from the on-show listener, because the buttons and title and message views are looked
     * up from the dialog that is already being shown; getButton(-1) and getButton(-2) return its
     * positive and negative buttons.
     */
    private void applyDialogAccessibility(AlertDialog dialog, DialogInterface dialogInterface) {

        final Button positiveInstabugDialogButton = dialog.getButton(-1);
        SdkFacade.getInstance().getEventHandler();
        ThemeStyler.styleButton(positiveInstabugDialogButton, null);

        final Button negativeDialogButton = dialog.getButton(-2);
        SdkFacade.getInstance().getEventHandler();
        ThemeStyler.styleButton(negativeDialogButton, null);

        final TextView alertDialogTitle = dialog.findViewById(R.id.alertTitle);
        final TextView alertDialogBody = dialog.findViewById(android.R.id.message);
        final View buttonContainer = dialog.findViewById(R.id.parentPanel);
        SdkFacade.getInstance().getEventHandler();
        ThemeStyler.styleTextView(alertDialogTitle, null);
        SdkFacade.getInstance().getEventHandler();
        ThemeStyler.styleTextViewSecondary(alertDialogBody, null);

        if (alertDialogTitle != null) {
            alertDialogTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }

        // The panel is looked up by id and may be absent, hence the null check before painting it
        // with the theme background.
        if (buttonContainer != null) {
            buttonContainer.setBackgroundColor(resolveBackgroundColor(activity));
        }

        if (AccessibilityHelper.isTalkBackEnabled()) {
            dialog.getButton(-1).setContentDescription(positiveContentDescription);
            dialog.getButton(-2).setContentDescription(negativeContentDescription);
            if (alertDialogTitle != null) {
                // setScreenReaderFocusable exists only from API 28, so older devices get no title
                // focus change.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    alertDialogTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    alertDialogTitle.setScreenReaderFocusable(true);
                }
            }
        }
    }

    public InstabugAlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public InstabugAlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public InstabugAlertDialogBuilder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener negativeListener) {
        this.negativeButtonText = negativeButtonText;
        this.negativeListener = negativeListener;
        return this;
    }

    public InstabugAlertDialogBuilder setNegativeContentDescription(String negativeContentDescription) {
        this.negativeContentDescription = negativeContentDescription;
        return this;
    }

    public InstabugAlertDialogBuilder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener positiveListener) {
        this.positiveButtonText = positiveButtonText;
        this.positiveListener = positiveListener;
        return this;
    }

    public InstabugAlertDialogBuilder setPositiveContentDescription(String positiveContentDescription) {
        this.positiveContentDescription = positiveContentDescription;
        return this;
    }

    public InstabugAlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Returns the created dialog even when it was not displayed because the activity is finishing
     * or destroyed.
     */
    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.InstabugDialogStyle);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);

        if (positiveButtonText != null) {
            // For example, setPositiveButton("OK", null) still gives an OK button that dismisses
            // the dialog.
            DialogInterface.OnClickListener dialogPositiveButtonListener = (this.positiveListener != null) ? this.positiveListener : InstabugAlertDialogBuilder::dismissDialog;
            builder.setPositiveButton(positiveButtonText, dialogPositiveButtonListener);
        }

        if (negativeButtonText != null) {
            DialogInterface.OnClickListener dialogNegativeButtonListener = (this.negativeListener != null) ? this.negativeListener : InstabugAlertDialogBuilder::cancelDialog;
            builder.setNegativeButton(negativeButtonText, dialogNegativeButtonListener);

        }
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        // In fullscreen mode the window is shown unfocusable, then the flag is cleared again
        if (AttachmentRegistry.isFullscreen() && window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // Captures the dialog created above so the listener can style it once it appears.
        DialogInterface.OnShowListener onShowListener = dialogInterface -> applyDialogAccessibility(dialog, dialogInterface);
        dialog.setOnShowListener(onShowListener);

        // Showing a dialog for an activity that is finishing or destroyed would fail, so show() is
        // skipped and the dialog is only returned.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            dialog.show();
        }

        // Runs after show(), so fullscreen is applied to a window that has been displayed before
        // it becomes focusable and can take input.
        if (AttachmentRegistry.isFullscreen() && window != null) {
            FullscreenHelper.enableFullscreen(window);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        return dialog;
    }
}
