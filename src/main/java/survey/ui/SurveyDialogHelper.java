/*
 * Builds and shows the custom rating dialogs: DialogBuilder collects the layout, title, two button
 * texts and a DialogActionListener, and show() hands them to showDialog. showDialog inflates the
 * layout into a translucent AlertDialog with no title bar and styles the buttons from the current
 * color theme. It then sets the texts and wires the yes, no and close views, each of which
 * dismisses the dialog before calling the listener. Most view lookups tolerate a view that the
 * layout lacks.
 */
package survey.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.config2.AccessibilityHelper;

import com.instabug.library.SdkFeatureState;
import com.instabug.library.InstabugColorTheme;
import com.instabug.survey.R;

import java.lang.ref.WeakReference;

import attachments.AttachmentRegistry;

public abstract class SurveyDialogHelper {

    /**
     * These are callbacks for the three dialog actions; bindDialogButtons calls each one only
     * after dismissing the dialog, and with a null listener a tap just dismisses.
     */
    interface DialogActionListener {
        void onPositiveClick();

        void onCloseClick();

        void onNegativeClick();
    }

    /**
     * Setters return this for chaining and may be called in any order before show(). A value left
     * unset reaches showDialog as null or 0, and a null text keeps the layout's own text.
     */
    public static class DialogBuilder {

        private String negativeText;
        private String positiveText;
        private int layoutRes;
        /**
         * This holds the title text set by setTitle, not a listener, and is passed to showDialog
         * as the title.
         */
        private String listener;
        private DialogActionListener dialogListener;
        /**
         * The reference is weak, so a builder kept past the activity's life does not keep the
         * activity alive; show() then does nothing.
         */
        private final WeakReference<Activity> activityRef;

        public DialogBuilder(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public DialogBuilder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public DialogBuilder setListener(DialogActionListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.listener = title;
            return this;
        }

        public void show() {
            // The activity is read once, so it cannot be cleared between the null check and the
            // call.
            Activity activity = activityRef.get();
            if (activity != null) {
                showDialog(activity, layoutRes, listener, negativeText, positiveText, dialogListener);
            }
        }

        public DialogBuilder setPositiveText(String s) {
            this.positiveText = s;
            return this;
        }

        public DialogBuilder setNegativeText(String s) {
            this.negativeText = s;
            return this;
        }
    }

    /**
     * Makes the close view finish the activity. On API 22 and later with TalkBack on, it also asks
     * screen readers to reach the close view after the view whose id is the root view's.
     */
    private static void setupCloseButton(Activity activity, View dialogView) {
        ImageView close = dialogView.findViewById(R.id.survey_partial_close_btn);
        if (close != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && AccessibilityHelper.isTalkBackEnabled()) {
                close.setAccessibilityTraversalAfter(close.getRootView().getId());
            }
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * This lets bindDialogButtons wire views that a given layout may not contain.
     */
    private static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Each handler dismisses first, so the dialog closes even when listener is null. btnYes maps
     * to onNegativeClick and btnNo to onPositiveClick, matching the swapped texts set in
     * showDialog.
     */
    private static void bindDialogButtons(Button btnYes, Button btnNo, ImageView ivClose, final androidx.appcompat.app.AlertDialog dialog, final DialogActionListener listener) {
        setClickListener(btnYes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onNegativeClick();
            }
        });

        setClickListener(btnNo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onPositiveClick();
            }
        });

        // Close dismisses the dialog, notifies the listener, then finishes the owner Activity.
        setClickListener(ivClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onCloseClick();
                Activity owner = dialog.getOwnerActivity();
                if (owner != null) owner.finish();
            }
        });
    }

    /**
     * The light theme gives a black yes button with white text and the light illustration; any
     * other theme inverts the colors and uses the dark drawables.
     */
    private static void applyThemeColors(Button btnYes, Button btnNo, AppCompatImageView illustration) {
        if (AttachmentRegistry.getColorTheme() == InstabugColorTheme.InstabugColorThemeLight) {
            btnYes.setTextColor(Color.WHITE);
            btnNo.setTextColor(Color.BLACK);
            btnYes.setBackgroundColor(Color.BLACK);
            btnNo.setBackgroundResource(R.drawable.ib_survey_bg_apprating_negative);
            if (illustration != null) illustration.setImageResource(R.drawable.ib_ic_survey_apprating_light);
        } else {
            btnYes.setTextColor(Color.BLACK);
            btnNo.setTextColor(Color.WHITE);
            btnYes.setBackgroundColor(Color.WHITE);
            btnNo.setBackgroundResource(R.drawable.ib_survey_bg_apprating_negative_dark);
            if (illustration != null) illustration.setImageResource(R.drawable.ib_ic_survey_apprating_dark);
        }
    }

    /**
     * Each text is set only when both the view and the value are present, so a null keeps the
     * layout's default text.
     */
    private static void setDialogTexts(TextView txtTitle, String title,
                                       Button btnYes, String positiveText,
                                       Button btnNo, String negativeText) {
        if (txtTitle != null && title != null) txtTitle.setText(title);
        if (btnYes != null && positiveText != null) btnYes.setText(positiveText);
        if (btnNo != null && negativeText != null) btnNo.setText(negativeText);
    }

    private static void showDialog(Activity activity, int layoutRes, String title, String negativeText, String positiveText, final DialogActionListener listener) {
        // No dialog is built for an activity that is already finishing.
        if (activity.isFinishing()) return;

        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, android.R.style.Theme_Translucent_NoTitleBar).create();
        // The owner is the activity that the close handler in bindDialogButtons finishes.
        dialog.setOwnerActivity(activity);
        View dialogView = activity.getLayoutInflater().inflate(layoutRes, null);
        dialog.setView(dialogView);
        // The dialog is not cancelable, so back presses and outside taps do not dismiss it; only
        // the yes, no and close views end it.
        dialog.setCancelable(false);

        TextView txtTitle = dialogView.findViewById(R.id.instabug_text_view_question);
        Button btnYes = dialogView.findViewById(R.id.ib_survey_btn_yes);
        Button btnNo = dialogView.findViewById(R.id.ib_survey_btn_no);
        AppCompatImageView illustration = dialogView.findViewById(R.id.ib_survey_custom_dialog_illustration);
        ImageView ivClose = dialogView.findViewById(R.id.survey_partial_close_btn);

        // Theming needs all three views; a layout lacking any of them keeps its own colors.
        if (btnYes != null && btnNo != null && illustration != null) {
            applyThemeColors(btnYes, btnNo, illustration);
        }

        // the yes button shows the builder's negative text, the no button its positive text
        setDialogTexts(txtTitle, title, btnYes, negativeText, btnNo, positiveText);
        // The close button is wired twice: here to finish the Activity, then below to notify the
        // listener; both run on the same view, and the later listener replaces the earlier one
        // and also finishes the Activity.
        setupCloseButton(activity, dialogView);
        bindDialogButtons(btnYes, btnNo, ivClose, dialog, listener);

        AttachmentRegistry.applyDialogStyle(dialogView);
        // Footer colors are applied only when the WHITE_LABELING feature is enabled, with the dark
        // and light footer colors passed as a pair.
        if (AttachmentRegistry.getFeatureState("WHITE_LABELING") == SdkFeatureState.ENABLED) {
            AttachmentRegistry.applyFooterColors(dialogView, R.color.pbi_footer_color_dark, R.color.pbi_footer_color_light);
        }

        dialog.show();
    }

}
