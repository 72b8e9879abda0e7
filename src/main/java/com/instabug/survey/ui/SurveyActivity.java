package com.instabug.survey.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.SessionListener;

import com.instabug.survey.R;
import com.instabug.survey.SurveyCoordinator;

import models.Task;

import survey.ui.StoreRatingFragment;

/**
 * Shows a survey over the app's screen: its rating questions (StoreRatingFragment's dialogs) and
 * the question that follows them. A survey answered or closed is sent to the SDK's server, and the
 * screen closes.
 */
public class SurveyActivity extends AppCompatActivity implements SessionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instabug_survey_activity);
        if (savedInstanceState == null) {
            Task survey = (Task) getIntent().getSerializableExtra("survey");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.instabug_fragment_container, StoreRatingFragment.newInstance(survey))
                    .commit();
        }
    }

    /** The survey ended with the answers given. */
    @Override
    public void addListener(Task survey) {
        SurveyCoordinator.submit(survey);
        finish();
    }

    /** The survey was closed unanswered. */
    @Override
    public void removeListener(Task survey) {
        survey.dismiss();
        SurveyCoordinator.submit(survey);
        finish();
    }

    /** A survey shows over the app as its only SDK screen, so it keeps no order among others. */
    @Override
    public void setPriority(int priority) {
    }
}
