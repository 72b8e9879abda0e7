package survey.ui;

import androidx.fragment.app.Fragment;

import app.config2.InstabugLog;

import com.google.android.play.core.review.ReviewInfo;

import com.instabug.survey.ReviewLaunchListener;
import com.instabug.survey.ReviewRequestListener;

import review.InAppReviewHelper;

import models.Question;
import models.Task;

import java.util.ArrayList;
import java.util.List;

import utils.PlayStoreChecker;

import ui.base.BasePresenter;
import ui.base.PresenterProvider;

/**
 * Presents the rating questions of a {@link Task} to the user through its {@link SurveyView} reference.
 */
public class SurveyPresenter extends BasePresenter implements PresenterProvider {

    private Task survey;
    ReviewInfo reviewInfo = null;

    /**
     * Creates the survey presenter and, when the survey has in-app review enabled,
     * requests a Google Play in-app review.
     *
     * @param view   SurveyView any ui component that will provide the {@link Task}
     *               info in visible manner
     * @param survey {@link Task} the survey info
     */
    SurveyPresenter(SurveyView view, final Task survey) {
        super(view);
        this.survey = survey;
        // In-app review is requested up front only when the host fragment is attached to an
        // Activity, so requestInAppReview can later launch it with a ready reviewInfo.
        if (survey.isReviewEnabled() && view.getHostFragment() != null && ((Fragment) view.getHostFragment()).getActivity() != null) {
            InAppReviewHelper.requestReview(((Fragment) view.getHostFragment()).getActivity(), new ReviewRequestListener() {
                @Override
                public void onSuccess(ReviewInfo info) {
                    // Set asynchronously; requestInAppReview does nothing while it is still null.
                    reviewInfo = info;
                    InstabugLog.logInfo("IBG-Surveys", "Google Play In-app review task succeeded");
                }

                @Override
                public void onFailure(Exception e) {
                    InstabugLog.logError("IBG-Surveys", "Requesting Google Play In-app review failed", e);
                }
            });
        }
    }

    /**
     * Presents the second question as the store rating dialog.
     */
    public void showStoreRatingDialog() {
        // Needs at least two questions and a second question with at least two options; otherwise
        // nothing is shown.
        ArrayList<Question> questions = survey.getQuestions();
        // getting the 2nd {@link Question}
        if (questions == null || questions.size() < 2)
            return;
        Question secondQuestion = questions.get(1);

        // presents the 2nd question, which has two options
        SurveyView view = (SurveyView) viewRef.get();
        if (view == null)
            return;

        if (secondQuestion == null || secondQuestion.getOptions() == null || secondQuestion.getOptions().size() < 2)
            return;

        view.showStoreRatingDialog(null, secondQuestion.getTitle(), secondQuestion.getOptions().get(0), secondQuestion.getOptions().get(1));


    }

    /**
     * Used to answer the first question in rating dialog.
     * It is called when the Play store is not available.
     * <p>
     * This method is going to :
     * 1- answer the active question with the first option in the list
     * 2- notify the related {@link SurveyView} about this transition
     */
    void onFirstAnswer() {

        // Answers question 0 with option 0 and ends the survey as cancelled.
        List<Question> questions = survey.getQuestions();

        if (questions == null || questions.isEmpty())
            return;

        ArrayList<String> options = questions.get(0).getOptions();

        if (options == null || options.isEmpty())
            return;

        questions.get(0).setAnswer(options.get(0));

        // views notification
        SurveyView view = (SurveyView) viewRef.get();

        if (view == null)
            return;

        // the survey has ended
        view.onSurveyCancelled(survey);
    }

    /**
     * Answers the second question with its second option and notifies the view.
     */
    void onSecondAnswer() {
        // in case of empty questions
        if (survey.getQuestions() == null || survey.getQuestions().size() < 2) {
            return;
        }

        // getting the first question's options
        ArrayList<String> options = survey.getQuestions().get(0).getOptions();

        //in case of empty options list
        if (options == null || options.size() < 2) {
            return;
        }
        List<Question> questions = survey.getQuestions();
        if (questions.get(1).getOptions() == null || questions.get(1).getOptions().size() == 0) {
            return;
        }

        survey.getQuestions().get(1).setAnswer(questions.get(1).getOptions().get(1));

        // views notification
        SurveyView view = (SurveyView) viewRef.get();

        if (view == null)
            return;

        // the survey has responded to the second question
        view.onSurveySkipped(survey);
    }

    /**
     * Answers the first question with its first option.
     * <p>
     * If the Play store is available, either the store rating dialog is shown or, when in-app review
     * is enabled, the survey is completed and the in-app review is launched.
     * Otherwise the first question is answered through {@link #onFirstAnswer()}.
     */
    void submitAnswer() {
        // answering the 0 'th question
        List<Question> questions = survey.getQuestions();
        // Assumes a non-empty question list and a non-empty option list when options is not null.
        ArrayList<String> options = questions.get(0).getOptions();
        if (options != null) {
            questions.get(0).setAnswer(options.get(0));
        }
        // With the Play store the flow continues to a store dialog or in-app review; without it
        // the survey ends as cancelled.
        if (PlayStoreChecker.isPlayStoreAvailable()) {
            if (!survey.isReviewEnabled()) {
                showStoreRatingDialog();
            } else {
                // The view is notified of completion before the review is launched.
                onSurveyCompletedEvent();
                requestInAppReview();
            }
        } else {
            onFirstAnswer();
        }
    }

    /**
     * Notifies the {@link SurveyView} that the user has dismissed the rating dialog.
     */
    public void onSurveyEvent() {
        SurveyView view = (SurveyView) viewRef.get();
        if (view != null && survey != null)
            view.onSurveyEvent(survey);
    }

    public void requestInAppReview() {
        SurveyView view = (SurveyView) viewRef.get();
        if (view != null && reviewInfo != null && view.getHostFragment() != null && ((Fragment) view.getHostFragment()).getActivity() != null) {
            InAppReviewHelper.launchReview(((Fragment) view.getHostFragment()).getActivity(), reviewInfo, new ReviewLaunchListener() {
                @Override
                public void onReady(com.google.android.gms.tasks.Task task) {
                    InstabugLog.logInfo("IBG-Surveys", "Google Play In-app review ready to show");
                }

                @Override
                public void onError(Exception e) {
                    InstabugLog.logError("IBG-Surveys", "Showing Google Play In-app review failed", e);
                }
            });
        }
    }

    /**
     * Answers the second question with its first option when both questions have options,
     * marks the survey as completed and notifies the related {@link SurveyView}.
     */
    void skipSurvey() {

        // With fewer than two questions or no first-question options, no answer is set, but the
        // survey is still marked completed.
        List<Question> questions = survey.getQuestions();
        if (questions != null && questions.size() >= 2) {
            ArrayList<String> options = survey.getQuestions().get(0).getOptions();

            if (options != null && !options.isEmpty()) {
                // answering the 1 'th question
                if (survey.getQuestions().get(1).getOptions() == null || survey.getQuestions().get(1).getOptions().size() == 0) {
                    return;
                }
                survey.getQuestions().get(1).setAnswer(survey.getQuestions().get(1).getOptions().get(0));
            }
        }
        survey.markCompleted();

        // notification of view about the completed survey
        SurveyView view = (SurveyView) viewRef.get();

        if (view == null)
            return;


        // The view is told the survey was displayed, which resets core state and adds it to the
        // host listener.
        view.onSurveyDisplayed(survey);
    }

    /**
     * Answers the first question with its second option and notifies the related {@link SurveyView}.
     */
    public void onNextAnswer() {
        // Answers question 0 with option 1, which needs at least two options.
        ArrayList<Question> questions = survey.getQuestions();

        if (questions == null || questions.isEmpty())
            return;

        // getting the first question
        Question question = survey.getQuestions().get(0);

        if (question == null || question.getOptions() == null || question.getOptions().size() < 2) {
            return;
        }

        question.setAnswer(question.getOptions().get(1));

        // notification of {@link SurveyView}
        SurveyView view = (SurveyView) viewRef.get();

        if (view == null)
            return;

        view.onSurveyAnswered(survey);
    }

    /**
     * Notifies the {@link SurveyView} that the survey has been completed.
     */
    public void onSurveyCompletedEvent() {
        SurveyView view = (SurveyView) viewRef.get();
        if (view != null && survey != null)
            view.onSurveyCompleted(survey);
    }

    /**
     * Entry point: shows the first question as the app rating dialog, with option 0 and option 1
     * as the button texts.
     */
    public void start() {

        if (survey == null)
            return;

        List<Question> questions = survey.getQuestions();
        // there is no question, nothing to show
        if (questions == null || questions.isEmpty())
            return;

        // get the active question
        Question activeQuestion = questions.get(0);

        // presents the active question, if the view still attached
        SurveyView view = (SurveyView) viewRef.get();
        if (view == null || activeQuestion == null)
            return;


        ArrayList<String> options = activeQuestion.getOptions();

        if (options == null || options.size() < 2) {
            return;
        }

        view.showAppRatingDialog(null, activeQuestion.getTitle(), options.get(0), options.get(1));
    }
}
