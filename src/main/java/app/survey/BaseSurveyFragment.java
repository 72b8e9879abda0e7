/*
 * Base class for fragments that show one survey question inside a SurveyActivity host. onCreate
 * reads the survey from the host. setupViews binds the shared views and applies TalkBack and
 * right-to-left adjustments. showSurveyPage styles the host's continue button from the question
 * types, then swaps in a full SurveyPageFragment. notifySurveyUpdated adds or removes the survey
 * as a listener on a SessionListener host, and onDestroy clears SurveyUtils before the base
 * teardown.
 */
package app.survey;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.instabug.survey.R;
import com.instabug.survey.ui.SurveyActivity;

import ui.base.BaseFragment;
import controls.ButtonStyle;
import callbacks.SessionListener;
import gestures.SurveyUtils;
import app.config2.AccessibilityHelper;
import helpers.DeviceHelper;
import helpers.LocaleHelper;
import models.Question;
import models.Task;
import survey.rateus.BaseRateUsFragment;
import survey.rateus.RateUsFragment;

public abstract class BaseSurveyFragment extends BaseFragment
        implements View.OnClickListener, SurveyUtils.ActionListener {

    // Survey Data
    @Nullable
    protected
    Task survey;
    /**
     * Not assigned in this class; setQuestionContentDescription needs it to be non-null and
     * present in the survey's question list.
     */
    protected Question currentQuestion;
    protected TextView questionTextView;
    protected RelativeLayout dialogContainer;
    protected View surveyShadow;
    protected SurveyListener surveyListener;

    @Override
    public void onDestroy() {
        // SurveyUtils is reached only through static calls here, so it is cleared before the base
        // class tears the fragment down.
        SurveyUtils.clear();
        super.onDestroy();
    }

    abstract public String getSurveyTitle();

    public abstract boolean isPartialSurvey();

    /**
     * Does nothing until onCreate has read a survey from the host; otherwise it opens the full
     * page without skipping answers.
     */
    @Override
    public void showCurrentQuestion() {
        if (survey == null) {
            return;
        }

        showSurveyPage(survey, false);
    }

    @Override
    protected void setupViews(View rootView, @Nullable Bundle savedInstanceState) {
        // A detached fragment returns before any view is bound, so the view fields stay null and
        // every later use of them checks for null.
        if (getHostActivity() == null) return;
        // The continue button stays hidden while a question fragment sets up; showSurveyPage
        // restyles it later.
        if (getHostActivity() instanceof SurveyActivity)
            ((SurveyActivity) getHostActivity()).setContinueButtonVisible(false);

        if (getContext() == null) return;

        surveyShadow = findViewSafe(R.id.survey_shadow);
        questionTextView = rootView.findViewById(R.id.instabug_text_view_question);
        dialogContainer = (RelativeLayout) findViewSafe(R.id.instabug_survey_dialog_container);

        // With TalkBack on, the container itself is hidden from the screen reader so focus lands
        // on its children. setScreenReaderFocusable exists only from API 28 (P), hence the version
        // check.
        if (AccessibilityHelper.isTalkBackEnabled() && dialogContainer != null) {
            int deviceAPI = Build.VERSION.SDK_INT;

            dialogContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            if (deviceAPI >= Build.VERSION_CODES.P) {
                dialogContainer.setScreenReaderFocusable(false);
            }
        }

        /*
        a survey that is not partial on an RTL device
        gets the whole layout rotated
        */
        if (getContext() != null) {
            if (!isPartialSurvey() && LocaleHelper.isRtl(getContext())) {
                // make layout rotation 180 degrees

                rootView.setRotation(180);
            }
        }

        // Rate-us fragments keep their question text without the position description.
        if (this instanceof BaseRateUsFragment) return;

        setQuestionContentDescription(questionTextView);
    }

    /**
     * Returns unless hosted by a SurveyActivity. Survey type 2 or a first question of type 3 gives
     * PRIMARY. A first question of type 2 gives PRIMARY only while every question is type 2: types
     * [2,2] stay PRIMARY, but [2,1] switch to SECONDARY at the first non-2. Any other first type
     * gives SECONDARY. A null or empty question list leaves the style as it was.
     */
    protected void showSurveyPage(Task survey, boolean skipAnswering) {
        if (getHostActivity() == null || !(getHostActivity() instanceof SurveyActivity))
            return;

        if (survey != null && survey.getQuestions() != null && survey.getQuestions().size() > 0) {

            // the survey type and the first question's type decide whether the continue button is primary or secondary
            if (survey.getType() == 2 || survey.getQuestions().get(0).getType() == 3)
                ((SurveyActivity) getHostActivity()).setContinueButtonStyle(ButtonStyle.PRIMARY, true);
            else if (survey.getQuestions().get(0).getType() == 2) {
                ((SurveyActivity) getHostActivity()).setContinueButtonStyle(ButtonStyle.PRIMARY, true);
                // iterate over questions to check if there's any question of another type
                // if there's one then set continue button secondary
                for (Question question : survey.getQuestions())
                    if (question.getType() != 2) {
                        ((SurveyActivity) getHostActivity()).setContinueButtonStyle(ButtonStyle.SECONDARY, true);
                        break;
                    }
            } else {
                ((SurveyActivity) getHostActivity()).setContinueButtonStyle(ButtonStyle.SECONDARY, true);
            }
        }

        // The replace is committed only while the host is RESUMED, because committing after state
        // is saved throws. In any other state the page is simply not shown.
        if (getHostActivity() != null &&
                getHostActivity().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            getHostActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, 0)
                    .replace(R.id.instabug_fragment_container,
                            SurveyPageFragment.createInstance(survey, skipAnswering)
                    )
                    .commit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // A detached fragment returns here before super.onCreate, leaving survey null.
        if (getHostActivity() == null) return;

        // Hosts other than SurveyActivity leave survey null, and every method reading it then
        // returns early.
        if (getHostActivity() instanceof SurveyActivity)
            survey = ((SurveyActivity) getHostActivity()).getSurvey();
        super.onCreate(savedInstanceState);
    }

    public void setSurveyListener(SurveyListener surveyListener) {
        this.surveyListener = surveyListener;
    }

    @Override
    public void notifySurveyUpdated() {
        if (survey == null) return;

        // Only a store-rating survey shown in a RateUsFragment is added as a listener; every other
        // case removes it. A host that is not a SessionListener is left untouched either way.
        if (!survey.isStoreRatingSurvey() || !(this instanceof RateUsFragment)) {
            if (getHostActivity() instanceof SessionListener) {
                ((SessionListener) getHostActivity()).removeListener(survey);
            }
        } else {
            if (getHostActivity() instanceof SessionListener) {
                ((SessionListener) getHostActivity()).addListener(survey);
            }
        }
    }

    /**
     * Moves screen-reader focus to the view and announces it as selected; a null view is ignored.
     */
    public void focusView(@Nullable View view) {
        if (view != null) {
            view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, new Bundle());
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    protected void setQuestionContentDescription(@Nullable TextView questionTextView) {

        if (!AccessibilityHelper.isTalkBackEnabled()) return;

        // Single-question surveys keep the plain text. For the second of five questions, the
        // position is 2 and the length is 5. indexOf gives -1 for a question missing from the
        // list, which yields position 0.
        if (survey != null && survey.getQuestions().size() > 1
                && currentQuestion != null && questionTextView != null) {
            int length = survey.getQuestions().size();
            int questionPosition = survey.getQuestions().indexOf(currentQuestion) + 1;

            questionTextView.setContentDescription(
                    getString(R.string.ibg_surveys_question_order_content_description,
                            questionPosition,
                            length,
                            currentQuestion.getTitle()));
        }
    }

    protected void limitQuestionLines() {
        if (getHostActivity() == null) return;

        // Caps the question at three lines only in landscape; portrait keeps whatever limit the
        // layout set.
        if (questionTextView != null && DeviceHelper.isLandscape(getHostActivity()))
            questionTextView.setMaxLines(3);
    }

}
