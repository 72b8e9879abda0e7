/*
 * Builds the content for the survey's current question and shows it through ContentNavigator once
 * a question has been answered.
 */
package survey.ui;

import callbacks.ContentNavigator;

import content.SurveyContentFactory;

import models.Question;
import models.Task;

public abstract class SurveyContentFragment extends SurveyFragment {

    @Override
    protected void showSurveyContent(Task survey, Question currentQuestion) {
        ContentNavigator.show(getFragmentManager(), SurveyContentFactory.createContent(survey, currentQuestion), 0, 0);
    }
}
