/*
 * Adds dismiss and touch handling on top of BaseSurveyFragment. setupViews shows the close button
 * only for dismissible surveys and wires click and touch listeners onto the dialog container.
 * Clicks route to closeSurvey or showSurveyPage. Container touches hide the keyboard, pass through
 * SurveyUtils.handleTouch and feed a lazily built GestureDetector: swiping down calls
 * notifySurveyUpdated and swiping up calls showCurrentQuestion. onResume restyles the continue
 * button for rating fragments and resumes SurveyUtils.
 */
package app.survey;

import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.instabug.survey.R;
import com.instabug.survey.ui.SurveyActivity;

import controls.ButtonStyle;
import gestures.SurveyGestureListener;
import gestures.SurveyUtils;
import app.survey2.SurveyMcqFragment;
import survey.rateus.RateUsFragment;
import text.TextSurveyFragment;
import image.ImageSurveyFragment;
import rating.RatingSurveyFragment;
import app.config2.KeyboardUtils;
import app.config2.AccessibilityHelper;
import models.Task;

public abstract class InteractiveSurveyFragment extends BaseSurveyFragment
        implements View.OnTouchListener {

    protected ImageView partialCloseButton;

    /**
     * Built on the first touch that has a context, then reused for later touches.
     */
    private GestureDetector gestureDetector;

    @Override
    public void onResume() {
        super.onResume();

        if (survey == null || getHostActivity() == null || !(getHostActivity() instanceof SurveyActivity)) {
            return;
        }

        // Star-rating surveys get PRIMARY with the flag true from the first question; other rating
        // surveys get PARTIAL with the flag false.
        if (this instanceof RatingSurveyFragment) {

            if (survey.isStarRatingSurvey()) {
                //for star rating survey , active the continue btn from first question always
                ((SurveyActivity) getHostActivity()).setContinueButtonStyle(ButtonStyle.PRIMARY, true);
            } else
                ((SurveyActivity) getHostActivity()).setContinueButtonStyle(ButtonStyle.PARTIAL, false);
        }
        // Skipped by the early return above when there is no survey or no SurveyActivity host.
        SurveyUtils.resume();
    }

    @Override
    protected void setupViews(View rootView, @Nullable Bundle savedInstanceState) {
        super.setupViews(rootView, savedInstanceState);

        partialCloseButton = (ImageView) findViewSafe(R.id.survey_partial_close_btn);

        if (partialCloseButton != null && survey != null) {
            // For screen readers, the close button is placed after the view whose id matches the
            // root view's id.
            setTraversalAfter(partialCloseButton.getRootView().getId());

            if (survey.isDismissible()) {
                partialCloseButton.setVisibility(View.VISIBLE);
                partialCloseButton.setOnClickListener(this);
            } else {
                partialCloseButton.setVisibility(View.GONE);
            }
        }

        if (dialogContainer != null) {
            // Only dismissible surveys get the touch listener, so only they react to swipes. The
            // click listener is set either way, so tapping the card always opens the full page.
            if (survey != null && survey.isDismissible()) {
                dialogContainer.setOnTouchListener(this);
            }
            dialogContainer.setOnClickListener(this);
        }
    }

    protected void setTraversalAfter(int position) {
        // The traversal-order API needs API 22 (LOLLIPOP_MR1) and is applied only with TalkBack
        // on.
        if (AccessibilityHelper.isTalkBackEnabled() &&
                partialCloseButton != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            partialCloseButton.setAccessibilityTraversalAfter(position);
    }

    protected void closeSurvey(Task survey) {
        if (getHostActivity() == null) return;

        // A store-rating survey shown in a RateUsFragment is submitted; every other survey is
        // dismissed.
        if (survey.isStoreRatingSurvey() && this instanceof RateUsFragment) {
            ((SurveyActivity) getHostActivity()).submitSurvey(survey);
        } else {
            ((SurveyActivity) getHostActivity()).dismissSurvey(survey);
        }
    }

    @Override
    public boolean isPartialSurvey() {
        // True for these four question fragments; BaseSurveyFragment.setupViews rotates the layout
        // on RTL devices only when this is false.
        return this instanceof RatingSurveyFragment ||
                this instanceof SurveyMcqFragment ||
                this instanceof TextSurveyFragment ||
                this instanceof ImageSurveyFragment;
    }

    @Override
    public void onClick(View v) {
        if (survey == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.survey_partial_close_btn) {
            closeSurvey(survey);
        } else if (viewId == R.id.instabug_survey_dialog_container) {
            showSurveyPage(survey, false);
        } else if (viewId == R.id.instabug_text_view_question) {

            // Tapping the question text opens the full page unless the continue button is
            // SECONDARY, which showSurveyPage sets for mixed or non-type-2 question lists.
            if (getHostActivity() != null &&
                    ((SurveyActivity) getHostActivity()).getContinueButtonStyle() != ButtonStyle.SECONDARY) {
                showSurveyPage(survey, false);

            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false when detached leaves the touch unconsumed.
        if (getHostActivity() == null) return false;

        // Attempt to hide keyboard
        KeyboardUtils.hideKeyboard(getHostActivity());
        SurveyUtils.handleTouch(view, motionEvent, isPartialSurvey(), false, this);
        if (gestureDetector == null && getContext() != null) {
            gestureDetector = new GestureDetector(getContext(), new SurveyGestureListener(
                    new SurveyGestureListener.Callback() {
                        @Override
                        public void onSwipeDown() {
                            notifySurveyUpdated();
                        }

                        @Override
                        public void onSwipeUp() {
                            showCurrentQuestion();
                        }

                        // Right and left swipes and single taps have no effect.
                        @Override
                        public void onSwipeRight() {

                        }

                        @Override
                        public void onSingleTap() {

                        }

                        @Override
                        public void onSwipeLeft() {

                        }
                    }
            ));
        }

        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(motionEvent);
        }

        // Consuming every touch, including the first down event, keeps the rest of the gesture
        // flowing to this listener.
        return true;
    }
}
