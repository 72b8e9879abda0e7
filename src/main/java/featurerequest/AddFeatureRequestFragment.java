/*
 * Screen for composing a new feature request: it looks up title, description, name and email
 * inputs, validates them as the user types and enables the positive button only when the title is
 * non-blank and, where the email field is visible and required, the email matches
 * Patterns.EMAIL_ADDRESS. As the FeatureRequestView, it is handed to AddFeatureRequestPresenter,
 * which can read values back through getTitle, getValidEmail and the other getters and trigger
 * navigation on the hosting FeaturesRequestActivity. m4 must run first: it finds the views, binds
 * listeners, starts the presenter and stores it in p0. Focus listeners recolor and resize the
 * underline views, and closing with any typed text asks for confirmation.
 */
package featurerequest;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.instabug.featuresrequest.R_2;
import com.instabug.featuresrequest.ui.FeaturesRequestActivity;
import com.instabug.featuresrequest.ui.custom.h_2;
import com.instabug.featuresrequest.ui.custom.l_2;
import com.instabug.library.CustomTexts;
import com.instabug.library.ui.custom.e_2;
import com.instabug.library.view.d_2;

import frsettings.FeatureRequestSettings;
import inputstyle.InputLayoutTinter;
import app.config.SdkFacade;
import app.config2.KeyboardUtils;
import utils.LayoutDirectionUtils;
import utils.SimpleTextWatcher;
import app.config2.StringResolver;
import app.config2.ThemeAttributes;

/**
 * Feature Request add new fragment
 */
public class AddFeatureRequestFragment extends h_2 implements FeatureRequestView, View.OnClickListener {

    /**
     * Anchor view passed to the snackbar in showAddedToast.
     */
    private RelativeLayout container;
    /**
     * Underlines are separate views from the layouts; focus and error handlers change their height
     * and color directly.
     */
    private View titleUnderline, descriptionUnderline, nameUnderline, emailUnderline;
    private TextInputEditText titleInput, descriptionInput, nameInput, emailInput;
    private TextInputLayout titleLayout, descriptionLayout, nameLayout, emailLayout;
    /**
     * Null until m4 assigns it, and updatePositiveButton does nothing while it is null.
     */
    private TextView positiveButton, bottomHint;

    @Override
    protected int h4() {
        return R_2.layout.ib_fr_new_feature_fragment;
    }

    @Override
    protected String i4() {
        return u(R_2.string.feature_requests_new_appbar_title);
    }

    /**
     * The close action goes through handleBackPress, so any typed text triggers the confirmation
     * dialog instead of leaving at once.
     */
    @Override
    protected l_2 j4() {
        return new l_2(R_2.drawable.ibg_core_ic_close, R_2.string.close, new l_2.a_2() {
            @Override
            public void e() {
                handleBackPress();
            }
        }, l_2.b_2.ICON);
    }

    @Override
    protected void m4(View rootView, Bundle savedInstanceState) {
        // Any lookup may return null; every later use of these fields checks for null first.
        container = rootView.findViewById(R_2.id_2.relativeLayout_new_feature);
        titleLayout = rootView.findViewById(R_2.id_2.input_layout_title);
        if (titleLayout != null) {
            // The trailing asterisk marks the title as required; no setter changes this hint
            // afterwards.
            titleLayout.setHint(u(R_2.string.feature_requests_new_title) + "*");
        }
        descriptionLayout = rootView.findViewById(R_2.id_2.input_layout_description);
        nameLayout = rootView.findViewById(R_2.id_2.name_text_input_layout);
        emailLayout = rootView.findViewById(R_2.id_2.email_text_input_layout);
        if (emailLayout != null) {
            // The email hint starts as required; setEmailRequired can later drop the asterisk.
            emailLayout.setHint(u(R_2.string.ib_email_label) + '*');
        }

        titleInput = rootView.findViewById(R_2.id_2.input_title);
        descriptionInput = rootView.findViewById(R_2.id_2.input_description);
        nameInput = rootView.findViewById(R_2.id_2.input_name);
        emailInput = rootView.findViewById(R_2.id_2.input_email);

        titleUnderline = rootView.findViewById(R_2.id_2.title_underline);
        descriptionUnderline = rootView.findViewById(R_2.id_2.description_underline);
        nameUnderline = rootView.findViewById(R_2.id_2.name_underline);
        emailUnderline = rootView.findViewById(R_2.id_2.email_underline);
        bottomHint = rootView.findViewById(R_2.id_2.txtBottomHint);

        // All four layouts are tinted with the same color value returned by getScreenshotQuality,
        // which is also the focused underline color elsewhere.
        InputLayoutTinter.tint(titleLayout, SdkFacade.getInstance().getScreenshotQuality());
        InputLayoutTinter.tint(descriptionLayout, SdkFacade.getInstance().getScreenshotQuality());
        InputLayoutTinter.tint(nameLayout, SdkFacade.getInstance().getScreenshotQuality());
        InputLayoutTinter.tint(emailLayout, SdkFacade.getInstance().getScreenshotQuality());

        AddFeatureRequestPresenter presenter = new AddFeatureRequestPresenter(this);

        // Listeners are bound before the presenter starts, so text set through setEmail or setName
        // during start reaches the watchers.
        bindInputListeners();
        // The toast is shown only on a fresh creation, not when state is restored.
        if (savedInstanceState == null) {
            postShowAddedToast();
        }
        positiveButton = (TextView) q4(R_2.string.feature_requests_new_positive_button);
        // The button starts disabled; only the title and email watchers can enable it.
        updatePositiveButton(false);

        // The email watcher returns early while p0 is null, so an email set during start changes
        // neither the button state nor the bottom hint.
        presenter.start();
        // the presenter is published only after it has started
        p0 = presenter;
    }

    @Override
    protected void J() {
        s0.add(new l_2(
                R_2.drawable.ibg_fr_shape_add_feat_button,
                R_2.string.feature_requests_new_positive_button,
                new l_2.a_2() {
                    @Override
                    public void e() {
                        // Guards against the action firing before m4 has stored the presenter.
                        if (p0 != null)
                            ((AddFeatureRequestPresenter) p0).submit();
                    }
                },
                l_2.b_2.TEXT));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setMaxLength(int length) {

    }

    @Override
    public void setEmail(String email) {
        if (emailInput != null)
            emailInput.setText(email);
    }

    @Override
    public void setEmailRequired(boolean isRequired) {
        if (emailLayout != null) {
            // Same label as the initial hint, with the asterisk only when required.
            emailLayout.setHint(isRequired ? u(R_2.string.ib_email_label) + "*" : u(R_2.string.ib_email_label));
        }
    }

    @Override
    public void setName(String name) {
        if (nameInput != null)
            nameInput.setText(name);
    }

    @Override
    public void hideNameField() {
        if (nameLayout != null) {
            // The underline is hidden too, otherwise a bare line would remain where the field was.
            nameLayout.setVisibility(View.GONE);
        }
        if (nameUnderline != null) {
            nameUnderline.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideEmailField() {
        if (emailLayout != null) {
            emailLayout.setVisibility(View.GONE);
        }
        // The bottom hint belongs to the email field and is hidden with it.
        if (bottomHint != null) {
            bottomHint.setVisibility(View.GONE);
        }
        if (emailUnderline != null) {
            emailUnderline.setVisibility(View.GONE);
        }
    }

    @Override
    public String getDescription() {
        // Never returns null: a missing view or null text yields an empty string.
        return descriptionInput != null ?
                descriptionInput.getText() == null ? "" : descriptionInput.getText().toString() :
                "";
    }

    @Override
    public String getName() {
        return nameInput != null && nameInput.getText() != null ? nameInput.getText().toString() : "";
    }

    @Override
    public String getRawEmail() {
        return emailInput != null && emailInput.getText() != null ?
                emailInput.getText().toString() :
                "";
    }

    @Override
    public String getValidEmail() {
        // If any of the three views is missing, this returns null without showing an error.
        if (emailInput != null && emailLayout != null && emailUnderline != null) {
            if (emailInput.getText() == null || emailInput.getText().toString().trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
                setFieldError(true, emailLayout, emailUnderline, u(R_2.string.feature_request_str_add_comment_valid_email));
                // Focus moves to the email field so the user sees the error it just set.
                emailInput.requestFocus();
                return null;
            } else {
                emailInput.setError(null);
                setFieldError(false, emailLayout, emailUnderline, null);
                // Returns the text exactly as typed, untrimmed.
                return emailInput.getText().toString();
            }
        }
        return null;
    }

    @Override
    public String getTitle() {
        // Without both views the method returns null and shows no error.
        if (titleInput != null && titleUnderline != null)
            if (titleInput.getText() != null && !titleInput.getText().toString().trim().isEmpty()) {
                setFieldError(false, titleLayout, titleUnderline, null);
                return titleInput.getText().toString();
            } else {
                setFieldError(true, titleLayout, titleUnderline, u(R_2.string.feature_requests_new_err_msg_required));
                titleInput.requestFocus();
            }
        return null;
    }

    @Override
    public void V2() {
        super.V2();
        // The keyboard is hidden only while e1() returns an activity.
        if (e1() != null) {
            KeyboardUtils.hideKeyboard(e1());
        }
    }

    public void handleBackPress() {
        // With no input the screen closes directly; with any, the user must confirm.
        if (hasAnyInput()) {
            showCloseDialog();
        } else {
            if (e1() != null)
                e1().onBackPressed();
        }
    }

    public void showCloseDialog() {
        Activity activity = e1();
        if (activity != null) {
            e_2 alertDialogBuilder = new e_2(activity);
            // Yes dismisses the dialog and then performs the back press; no only dismisses it.
            alertDialogBuilder
                    .i(u(R_2.string.feature_request_close_dialog_message))
                    .l(u(R_2.string.instabug_alert_dialog_yes),
                            (dialog, which) -> onConfirmClose(activity, dialog, which))
                    .j(u(R_2.string.instabug_alert_dialog_no),
                            (dialog, which) -> onCancelClose(dialog, which))
                    .o();
        }
    }

    private static void onConfirmClose(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }

    private static void onCancelClose(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private boolean hasAnyInput() {
        // Returns false when any input view is missing, so closing skips the dialog; text is not
        // trimmed, so a single space counts, and text in a hidden but prefilled name field counts
        // too.
        return titleInput != null && descriptionInput != null && nameInput != null && emailInput != null
                && ((titleInput.getText() != null && !titleInput.getText().toString().isEmpty())
                || (descriptionInput.getText() != null && !descriptionInput.getText().toString().isEmpty())
                || (nameInput.getText() != null && !nameInput.getText().toString().isEmpty())
                || (emailInput.getText() != null && !emailInput.getText().toString().isEmpty()));
    }

    /**
     * Focused: height from d_2.a with 2, and the error color when titleLayout.L() is true, else
     * the getScreenshotQuality color; unfocused: height with 1 and the theme underline color.
     */
    private void updateTitleUnderline(View view, boolean hasFocus) {
        if (getContext() == null) {
            return;
        }

        if (titleUnderline == null || titleLayout == null) {
            return;
        }

        if (hasFocus) {
            titleUnderline.getLayoutParams().height = d_2.a(getContext(), 2);
            int color;
            if (titleLayout.L()) {
                InputLayoutTinter.tint(titleLayout, ContextCompat.getColor(getContext(), R_2.color.ib_fr_add_comment_error));
                color = ContextCompat.getColor(getContext(), R_2.color.ib_fr_add_comment_error);
            } else {
                InputLayoutTinter.tint(titleLayout, SdkFacade.getInstance().getScreenshotQuality());
                color = SdkFacade.getInstance().getScreenshotQuality();
            }
            titleUnderline.setBackgroundColor(color);
        } else {
            InputLayoutTinter.tint(titleLayout, SdkFacade.getInstance().getScreenshotQuality());
            titleUnderline.setBackgroundColor(ThemeAttributes.getColorFromAttr(getContext(), R_2.attr.ib_fr_add_comment_edit_text_underline_color));
            titleUnderline.getLayoutParams().height = d_2.a(getContext(), 1);
        }
        // Height was changed by editing layout params in place, which only takes effect after a
        // layout request.
        titleUnderline.requestLayout();
    }

    @Override
    public void openDetailsScreen() {
        // e1() is cast to FeaturesRequestActivity, so this screen must be hosted by that activity
        // or the cast throws.
        if (e1() != null)
            ((FeaturesRequestActivity) e1()).e();
    }

    @Override
    public void openSuccessScreen() {
        if (e1() != null)
            ((FeaturesRequestActivity) e1()).c();
    }

    @Override
    public void openListScreen() {
        if (e1() != null)
            ((FeaturesRequestActivity) e1()).d();
    }

    private void postShowAddedToast() {
        // With no r0 the toast is silently skipped.
        if (r0 == null)
            return;

        // Posting defers showAddedToast until the queued runnable runs, rather than calling it
        // during m4.
        r0.post(() -> showAddedToast());
    }

    private void showAddedToast() {

        if (getContext() == null)
            return;

        // Uses the custom text for this key when one resolves, with the built-in string as
        // fallback.
        String message = StringResolver.resolve(CustomTexts.Key.FEATURES_REQUEST_ADD_FEATURE_TOAST, u(R_2.string.feature_requests_new_toast_message));

        // A second fallback covers resolve returning null.
        com.instabug.featuresrequest.ui.custom.i_2 snackBar = com.instabug.featuresrequest.ui.custom.i_2.g(container, message != null ? message : u(R_2.string.feature_requests_new_toast_message), 0);
        snackBar.w(Color.WHITE);

        // The close icon is placed according to layout direction, with f for right-to-left and l
        // otherwise.
        if (LayoutDirectionUtils.isRtl(getContext())) {
            snackBar.f(R_2.drawable.ibg_core_ic_close, 24);
        } else {
            snackBar.l(R_2.drawable.ibg_core_ic_close, 24);
        }
        snackBar.A(3000);

        View snackBarView = snackBar.t();
        snackBarView.setBackgroundColor(N1().getColor(R_2.color.ib_fr_new_feature_toast_bg));

        TextView tv = snackBarView.findViewById(R_2.id_2.snackbar_text);
        // B() is reached only when the text view is found, so a missing id leaves the snackbar
        // configured but B never called.
        if (tv != null) {
            tv.setTextColor(Color.WHITE);
            snackBar.B();
        }
    }

    /**
     * Same focus pattern as the title underline, with the error color chosen by
     * descriptionLayout.L().
     */
    private void updateDescriptionUnderline(View view, boolean hasFocus) {
        if (getContext() == null) {
            return;
        }

        if (descriptionUnderline == null) {
            return;
        }

        if (hasFocus) {
            descriptionUnderline.getLayoutParams().height = d_2.a(getContext(), 2);
            int color;
            if (descriptionLayout != null && descriptionLayout.L()) {
                InputLayoutTinter.tint(titleLayout, ContextCompat.getColor(getContext(), R_2.color.ib_fr_add_comment_error));
                color = ContextCompat.getColor(getContext(), R_2.color.ib_fr_add_comment_error);
            } else {
                InputLayoutTinter.tint(titleLayout, SdkFacade.getInstance().getScreenshotQuality());
                color = SdkFacade.getInstance().getScreenshotQuality();
            }
            descriptionUnderline.setBackgroundColor(color);
        } else {
            InputLayoutTinter.tint(titleLayout, SdkFacade.getInstance().getScreenshotQuality());
            descriptionUnderline.setBackgroundColor(ThemeAttributes.getColorFromAttr(getContext(), R_2.attr.ib_fr_add_comment_edit_text_underline_color));
            descriptionUnderline.getLayoutParams().height = d_2.a(getContext(), 1);
        }

        descriptionUnderline.requestLayout();
    }

    private void updateEmailUnderline(View view, boolean hasFocus) {
        if (getContext() == null) {
            return;
        }

        if (emailUnderline == null) {
            return;
        }

        // Besides the underline, nameLayout's error-enabled state is toggled to match whether
        // emailLayout.L() is true.
        if (hasFocus) {
            emailUnderline.getLayoutParams().height = d_2.a(getContext(), 2);
            int color;
            if (emailLayout != null && emailLayout.L()) {
                if (nameLayout != null) {
                    nameLayout.setErrorEnabled(true);
                }
                InputLayoutTinter.tint(emailLayout, ContextCompat.getColor(getContext(), R_2.color.ib_fr_add_comment_error));
                color = ContextCompat.getColor(getContext(), R_2.color.ib_fr_add_comment_error);
            } else {
                if (nameLayout != null) {
                    nameLayout.setErrorEnabled(false);
                }
                InputLayoutTinter.tint(emailLayout, SdkFacade.getInstance().getScreenshotQuality());
                color = SdkFacade.getInstance().getScreenshotQuality();
            }
            emailUnderline.setBackgroundColor(color);
        } else {
            InputLayoutTinter.tint(emailLayout, SdkFacade.getInstance().getScreenshotQuality());
            emailUnderline.setBackgroundColor(ThemeAttributes.getColorFromAttr(getContext(), R_2.attr.ib_fr_add_comment_edit_text_underline_color));
            emailUnderline.getLayoutParams().height = d_2.a(getContext(), 1);
        }

        emailUnderline.requestLayout();
    }

    /**
     * The inputs are copied into final locals so the anonymous watchers and lambdas can capture
     * them.
     */
    private void bindInputListeners() {

        final TextInputEditText title = titleInput;
        final TextInputEditText mail = emailInput;

        if (title != null) {
            title.setOnFocusChangeListener((v, hasFocus) -> updateTitleUnderline(v, hasFocus));
            title.addTextChangedListener(
                    new SimpleTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            super.afterTextChanged(s);
                            if (title != null) {
                                // Blank title: show the required error and disable the button.
                                if (title.getText() != null && title.getText().toString().trim().isEmpty()) {
                                    setFieldError(true, titleLayout, titleUnderline, u(R_2.string.feature_requests_new_err_msg_required));
                                    updatePositiveButton(false);
                                } else {
                                    setFieldError(false, titleLayout, titleUnderline, u(R_2.string.feature_requests_new_err_msg_required));
                                    // Non-blank title: when email is both visible and required,
                                    // the button follows the email check, so title "Dark mode"
                                    // with an empty required email stays disabled; otherwise the
                                    // button is enabled.
                                    if (FeatureRequestSettings.getInstance().isEmailFieldVisible() && FeatureRequestSettings.getInstance().isEmailRequired()) {
                                        // If mail is null here, the button state is left
                                        // unchanged.
                                        if (mail != null)
                                            updatePositiveButton(mail.getText() != null && !mail.getText().toString().trim().isEmpty()
                                                    && Patterns.EMAIL_ADDRESS.matcher(mail.getText().toString()).matches());
                                    } else {
                                        updatePositiveButton(true);
                                    }
                                }
                            }
                            // Stores the same captured view back into the field, so the reference
                            // does not change.
                            AddFeatureRequestFragment.this.titleInput = title;
                        }
                    }
            );
        }

        if (descriptionInput != null) {
            descriptionInput.setOnFocusChangeListener((v, hasFocus) -> updateDescriptionUnderline(v, hasFocus));
        }

        if (nameInput != null) {
            nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (getContext() == null) {
                        return;
                    }

                    if (nameUnderline == null) {
                        return;
                    }

                    if (hasFocus) {
                        nameUnderline.getLayoutParams().height = d_2.a(getContext(), 2);
                        nameUnderline.setBackgroundColor(SdkFacade.getInstance().getScreenshotQuality());
                    } else {
                        nameUnderline.getLayoutParams().height = d_2.a(getContext(), 1);
                        nameUnderline.setBackgroundColor(ThemeAttributes.getColorFromAttr(getContext(), R_2.attr.ib_fr_add_comment_edit_text_underline_color));
                    }

                    nameUnderline.requestLayout();
                }
            });
        }

        if (mail != null) {
            mail.setOnFocusChangeListener((v, hasFocus) -> updateEmailUnderline(v, hasFocus));
            mail.addTextChangedListener(
                    new SimpleTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            if (p0 == null) {
                                return;
                            }

                            // Validation runs only while the email field is visible and the text
                            // differs from the presenter's email; getValidEmail also shows or
                            // clears the field error as a side effect.
                            if (FeatureRequestSettings.getInstance().isEmailFieldVisible() && !s.toString().equals(((AddFeatureRequestPresenter) p0).getEmail())) {
                                // A valid email enables the button only with a non-blank title;
                                // otherwise the current state is kept.
                                if (getValidEmail() != null) {
                                    if (title != null && title.getText() != null && !title.getText().toString().trim().isEmpty()) {
                                        updatePositiveButton(true);
                                    }
                                } else {
                                    updatePositiveButton(false);
                                }
                            }

                            if (bottomHint != null) {
                                // The bottom hint shows only while the email text is empty.
                                bottomHint.setVisibility(TextUtils.isEmpty(s.toString()) ? View.VISIBLE : View.GONE);
                            }
                            AddFeatureRequestFragment.this.emailInput = mail;
                        }
                    }
            );
        }
    }

    /**
     * Does nothing without a context or when either view is null.
     */
    private void setFieldError(boolean hasError, TextInputLayout layout, View line, String error) {
        if (getContext() == null) {
            return;
        }
        if (layout == null || line == null) {
            return;
        }

        if (hasError) {
            layout.setErrorEnabled(true);
            layout.setError(error);
            InputLayoutTinter.tint(layout, ContextCompat.getColor(getContext(), R_2.color.ib_fr_add_comment_error));
            line.setBackgroundColor(ContextCompat.getColor(getContext(), R_2.color.ib_fr_add_comment_error));
        } else {
            InputLayoutTinter.tint(layout, SdkFacade.getInstance().getScreenshotQuality());
            layout.setError(null);
            line.setBackgroundColor(layout.getEditText() != null && layout.getEditText().isFocused() ? SdkFacade.getInstance().getScreenshotQuality() : (ThemeAttributes.getColorFromAttr(getContext(), R_2.attr.ib_fr_add_comment_edit_text_underline_color)));
            layout.setErrorEnabled(false);
        }
    }

    /**
     * Every caller passes a primitive boolean, so unboxing isValid never sees null.
     */
    private void updatePositiveButton(Boolean isValid) {
        if (positiveButton != null) {
            if (isValid) {
                positiveButton.setEnabled(true);
                // Enabled shows white text, disabled shows darker gray, so the color always
                // follows the enabled state.
                positiveButton.setTextColor(N1().getColor(android.R.color.white));
            } else {
                positiveButton.setEnabled(false);
                positiveButton.setTextColor(N1().getColor(android.R.color.darker_gray));
            }
        }
    }
}
