package content;

import androidx.fragment.app.Fragment;

import app.survey2.SurveyMcqFragment;

import image.ImageSurveyFragment;

import mcq.McqSurveyFragment;

import models.Question;
import models.Task;

import rating.RatingSurveyFragment;

import survey.rateus.RateUsFragment;

import text.TextSurveyFragment;

/**
 * The page that shows a survey's question in the survey screen, by the question's type; the
 * store-rating survey's page after its rating questions is its rate-us (thank-you) page.
 */
public final class SurveyContentFactory {
    private SurveyContentFactory() {
    }

    public static Fragment createContent(Task survey, Question question) {
        // A store-rating survey always gets the rate-us page, whatever the question's type, and
        // the page is given no question.
        if (survey.isStoreRatingSurvey()) {
            return RateUsFragment.newInstance(survey, null);
        }
        switch (question.getType()) {
            case Question.TYPE_TEXT:
                return TextSurveyFragment.newInstance(survey, question);
            case Question.TYPE_STAR_RATING:
                return RatingSurveyFragment.newInstance(survey, question);
            case Question.TYPE_IMAGE:
                return ImageSurveyFragment.newInstance(survey, question);
            default:
                // Every other type is treated as multiple choice. The first question gets
                // SurveyMcqFragment and the rest get McqSurveyFragment. The check is by identity,
                // and get(0) requires the survey to have at least one question.
                return question == survey.getQuestions().get(0)
                        ? SurveyMcqFragment.newInstance(survey) : McqSurveyFragment.newInstance(survey, question);
        }
    }
}
