package survey.ui;

import models.Task;

import ui.base.ViewHost;

/**
 * This interface is the main contract between {@link SurveyPresenter} implementation and view.
 * Any class implements this should be UI component either an Activity or Fragment .. etc.
 */

public interface SurveyView extends ViewHost {

    void onSurveyDisplayed(Task survey);

    /**
     * On survey skipped, this is going to be called and then its view to perform next action.
     *
     * @param survey skipped survey
     */
    void onSurveySkipped(Task survey);

    /**
     * On survey completed, this is going to be called and then its view to perform next action.
     *
     * @param activeSurvey completed survey
     */
    void onSurveyCompleted(Task activeSurvey);

    /**
     * Callers pass option 0 of the question as negativeText and option 1 as positiveText.
     */
    void showStoreRatingDialog(String header, String title, String negativeText, String positiveText);

    void showAppRatingDialog(String header, String title, String negativeText, String positiveText);

    /**
     * On survey cancelled, this is going to be called and then its view to perform next action.
     *
     * @param activeSurvey cancelled survey
     */
    void onSurveyCancelled(Task activeSurvey);

    void onSurveyAnswered(Task activeSurvey);

    void onSurveyEvent(Task activeSurvey);
}
