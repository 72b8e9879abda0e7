/*
 * Rate-us variant that shows its close button only under TalkBack and consumes outside touches for
 * non-dismissible surveys.
 */
package survey.rateus;

import rules.SurveyRules;

import app.config2.AccessibilityHelper;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.instabug.survey.ui.SurveyActivity;

public class RateUsFragment extends BaseRateUsFragment {
    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);
        // Without a close button, the container touch handling below is skipped as well.
        if (partialCloseButton == null) {
            return;
        }
        updateCloseButton(partialCloseButton);
        View dc = dialogContainer;
        // For a non-dismissible survey the container routes touches to onTouch and clears its
        // click listener.
        if (dc != null && survey != null && !survey.isDismissible()) {
            dc.setOnTouchListener(this);
            dc.setOnClickListener(null);
        }
    }

    private void updateCloseButton(ImageView closeButton) {
        int visibility;
        // With TalkBack off the button is hidden and has no listener; with TalkBack on it is
        // visible and closes the survey through the activity.
        if (!AccessibilityHelper.isTalkBackEnabled()) {
            closeButton.setOnClickListener(null);
            visibility = View.GONE;
        } else {
            closeButton.setOnClickListener(view -> RateUsFragment.this.onCloseClicked(view));
            visibility = View.VISIBLE;
        }
        closeButton.setVisibility(visibility);
    }

    private void onCloseClicked(View view) {
        SurveyActivity activity = (SurveyActivity) this.getActivity();
        if (activity != null) {
            activity.closeSurvey(true);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the touch; the touch reaches the parent handler only when the
        // rate-us rule is enabled and the survey is dismissible.
        if (this.survey == null) {
            return true;
        }
        if (SurveyRules.isRateUsEnabled() && this.survey.isDismissible()) {
            return super.onTouch(view, event);
        }
        return true;
    }
}
