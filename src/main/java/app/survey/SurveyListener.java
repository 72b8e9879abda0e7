package app.survey;

/** Who a survey page was opened for (BaseSurveyFragment.setSurveyListener). */
public interface SurveyListener {
}
