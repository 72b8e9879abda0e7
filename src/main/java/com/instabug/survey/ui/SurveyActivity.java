package com.instabug.survey.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.tasks.TaskRepository;

import callbacks.ContentNavigator;
import callbacks.SessionListener;

import com.instabug.survey.R;
import com.instabug.survey.SurveyCoordinator;

import content.SurveyContentFactory;

import controls.ButtonStyle;

import models.Question;
import models.Task;

import survey.ui.StoreRatingFragment;

/**
 * Shows a survey over the app's screen: the store-rating survey as its rating questions
 * (StoreRatingFragment's dialogs), any other one as a page per question (SurveyContentFactory),
 * the next one shown when the continue button is tapped. A survey answered or closed is kept so
 * in the SDK's database, sent to the SDK's server, and the screen closes.
 */
public class SurveyActivity extends AppCompatActivity implements SessionListener {

    private Task survey;
    private Button continueButton;
    /**
     * Secondary until a page sets a style.
     */
    private ButtonStyle continueStyle = ButtonStyle.SECONDARY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instabug_survey_activity);
        // The starting intent must carry the survey under "survey".
        survey = (Task) getIntent().getSerializableExtra("survey");
        continueButton = findViewById(R.id.instabug_survey_continue);
        continueButton.setOnClickListener(view -> showNextQuestion());
        // Only on first creation; on recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            // Kept as shown, so that a later fetch doesn't queue it again.
            TaskRepository.updateTask(survey, false, false);
            // The store-rating survey starts at its rating questions, any other at its current
            // question.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.instabug_fragment_container, survey.isStoreRatingSurvey()
                            ? StoreRatingFragment.newInstance(survey)
                            : SurveyContentFactory.createContent(survey, survey.getCurrentQuestion()))
                    .commit();
        }
    }

    /** The next unanswered question's page, or, with all answered, the survey's end. */
    private void showNextQuestion() {
        // Null once every question is answered.
        Question next = survey.getCurrentQuestion();
        if (next != null) {
            ContentNavigator.show(getSupportFragmentManager(), SurveyContentFactory.createContent(survey, next), 0, 0);
        } else {
            // Marked completed before it is stored and sent, so both carry that state.
            survey.markCompleted();
            addListener(survey);
        }
    }

    /** The survey shown. */
    public Task getSurvey() {
        return survey;
    }

    /** Whether the page shows the continue button. */
    public void setContinueButtonVisible(boolean shown) {
        continueButton.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** The continue button's style, and whether it can be tapped (the page's answer is given). */
    public void setContinueButtonStyle(ButtonStyle style, boolean enabled) {
        continueStyle = style;
        continueButton.setEnabled(enabled);
        // Full opacity only for an enabled primary button; otherwise half, so a disabled one looks
        // faded.
        continueButton.setAlpha(style == ButtonStyle.PRIMARY && enabled ? 1f : 0.5f);
    }

    public ButtonStyle getContinueButtonStyle() {
        return continueStyle;
    }

    /** The store-rating survey ends from its rate-us page, with the answers given. */
    public void submitSurvey(Task survey) {
        addListener(survey);
    }

    /** The survey is closed from its page unanswered. */
    public void dismissSurvey(Task survey) {
        removeListener(survey);
    }

    /** The page's close button ends the survey, answered or not. */
    public void closeSurvey(boolean answered) {
        // Answered ends as submitted, otherwise as dismissed.
        if (answered) {
            addListener(survey);
        } else {
            removeListener(survey);
        }
    }

    /** The survey ended with the answers given. */
    @Override
    public void addListener(Task survey) {
        // Stored before it is sent; the screen closes without waiting for the server.
        TaskRepository.updateTask(survey, false, true);
        SurveyCoordinator.submit(survey);
        finish();
    }

    /** The survey was closed unanswered. */
    @Override
    public void removeListener(Task survey) {
        // Dismissed before it is archived and sent, so both carry the dismissal.
        survey.dismiss();
        TaskRepository.archiveTask(survey);
        SurveyCoordinator.submit(survey);
        finish();
    }

    /** A survey shows over the app as its only SDK screen, so it keeps no order among others. */
    @Override
    public void setPriority(int priority) {
    }
}
