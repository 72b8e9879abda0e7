/*
 * Builds an image question's page on top of QuestionFragment. The factory packs the survey and
 * question into the arguments, setupView shows the image and fills the grid container, and each
 * answer change is written to the current question and handed back to the survey.
 */
package image;

import android.os.Bundle;
import android.view.View;

import com.instabug.survey.R;
import com.instabug.survey.ui.SurveyActivity;

import models.Question;
import models.Task;

import questions.QuestionFragment;

/** An image question's page: its picture above its options, a chosen one being the answer. */
public class ImageSurveyFragment extends QuestionFragment {

    public static ImageSurveyFragment newInstance(Task survey, Question question) {
        ImageSurveyFragment fragment = new ImageSurveyFragment();
        fragment.setArguments(arguments(survey, question));
        return fragment;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        super.setupView(view, savedInstanceState);
        // Only the survey activity offers a continue button; any other host is left as it is.
        if (getActivity() instanceof SurveyActivity) {
            ((SurveyActivity) getActivity()).setContinueButtonVisible(true);
        }
        findViewById(R.id.instabug_survey_image).setVisibility(View.VISIBLE);
        setupContainer(R.id.instabug_survey_mcq_grid_container);
    }

    @Override
    public void onAnswerChanged(View view, String answer) {
        // An answer arriving before a current question is set is dropped.
        if (currentQuestion != null) {
            currentQuestion.setAnswer(answer);
            updateSurvey(survey, false);
        }
    }
}
