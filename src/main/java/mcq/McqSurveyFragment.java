package mcq;

import android.view.View;

import app.survey2.SurveyMcqFragment;

import models.Question;
import models.Task;

/**
 * A multiple-choice question's page after the survey's first (whose page is SurveyMcqFragment):
 * its own title and options; the option chosen answers this question.
 */
public class McqSurveyFragment extends SurveyMcqFragment {

    public static McqSurveyFragment newInstance(Task survey, Question question) {
        McqSurveyFragment fragment = new McqSurveyFragment();
        fragment.setArguments(arguments(survey, question));
        return fragment;
    }

    @Override
    public void onAnswerChanged(View view, String answer) {
        // With no current question, the answer is dropped and the survey is not updated.
        if (currentQuestion != null) {
            currentQuestion.setAnswer(answer);
            updateSurvey(survey, false);
        }
    }
}
