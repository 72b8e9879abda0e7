/*
 * Builds a rating question's page on top of the shared question layout. The base class's option
 * list is hidden and a five-star bar takes its place, and each change of stars becomes the
 * question's answer text and re-checks the continue button.
 */
package rating;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.instabug.survey.R;
import com.instabug.survey.ui.SurveyActivity;

import models.Question;
import models.Task;

import questions.QuestionFragment;

/** A rating question's page: five stars; the stars given are the answer. */
public class RatingSurveyFragment extends QuestionFragment {

    /**
     * The survey and question travel as fragment arguments, which QuestionFragment.onCreate reads
     * back into currentQuestion.
     */
    public static RatingSurveyFragment newInstance(Task survey, Question question) {
        RatingSurveyFragment fragment = new RatingSurveyFragment();
        fragment.setArguments(arguments(survey, question));
        return fragment;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        // super finds listView and sets the title first, so listView must come from there before
        // it is hidden below.
        super.setupView(view, savedInstanceState);
        if (getActivity() instanceof SurveyActivity) {
            ((SurveyActivity) getActivity()).setContinueButtonVisible(true);
        }
        listView.setVisibility(View.GONE);
        RatingBar stars = (RatingBar) findViewById(R.id.instabug_survey_rating);
        stars.setNumStars(5);
        stars.setVisibility(View.VISIBLE);
        // The float rating is truncated to an int, so 3.0 stars gives the answer "3".
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> onAnswerChanged(bar, String.valueOf((int) rating)));
        setupContainer(R.id.instabug_survey_mcq_grid_container);
    }

    @Override
    public void onAnswerChanged(View view, String answer) {
        if (currentQuestion != null) {
            // Zero stars (answer "0") clears the answer, so updateSurvey disables the continue
            // button again; passing false keeps the page from advancing on its own.
            currentQuestion.setAnswer("0".equals(answer) ? null : answer);
            updateSurvey(survey, false);
        }
    }
}
