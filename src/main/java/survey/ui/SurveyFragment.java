/*
 * Base for the survey fragments: it builds a SurveyPresenter from the survey argument, receives
 * the presenter's outcome callbacks and relays them to the host activity's SessionListener.
 * Displayed, skipped, completed and cancelled outcomes add the survey to that listener, and
 * onSurveyEvent removes it. An answer hands the current question to the subclass's
 * showSurveyContent.
 */
package survey.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import callbacks.SessionListener;

import com.instabug.library.InstabugCore;
import com.instabug.survey.R;

import review.InAppReviewHelper;

import models.Question;
import models.Task;

import ui.base.BaseFragment;

public abstract class SurveyFragment extends BaseFragment implements SurveyView {

    protected SurveyPresenter presenter2;
    /**
     * This is the host activity as a SessionListener, taken in onAttach.
     */
    private SessionListener callback;

    @Override
    public void onSurveyDisplayed(Task survey) {
        // A detached fragment has no context; the survey is then neither prepared for in-app
        // review nor reported to the listener.
        if (getContext() == null) return;

        InstabugCore.reset();
        InAppReviewHelper.prepare(getContext());

        callback.addListener(survey);
    }

    @Override
    public void onSurveySkipped(Task survey) {
        callback.addListener(survey);
    }

    @Override
    public void onSurveyCompleted(Task survey) {
        callback.addListener(survey);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.instabug_dialog_popup_survey;
    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {

        Task survey = null;
        // Without arguments or a survey, presenter2 stays null and no dialog is shown.
        if(getArguments() != null) {
            survey = (Task) getArguments().getSerializable("KEY_SURVEY_ARGUMENT");
        }
        if (survey != null) {
            presenter2 = new SurveyPresenter(this, survey);
            presenter2.start();
        }
    }

    @Override
    public void onSurveyCancelled(Task survey) {
        callback.addListener(survey);
    }

    @Override
    public void onSurveyAnswered(Task survey) {
        final Question activeQuestion = survey.getCurrentQuestion();

        if (getFragmentManager() == null || activeQuestion == null) return;

        showSurveyContent(survey, activeQuestion);
    }

    protected abstract void showSurveyContent(Task survey, Question currentQuestion);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails fast with an IllegalStateException when the host does not implement
        // SessionListener.
        try {
            callback = (SessionListener) context;
        } catch (ClassCastException e) {
            throw new IllegalStateException("Survey Activity must implement SurveyActivityCallback");
        }
    }

    @Override
    public void onSurveyEvent(Task survey) {
        callback.removeListener(survey);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps presenter2 and its survey across activity recreation.
        setRetainInstance(true);
    }
}
