/*
 * Shows the two rating questions in custom layouts built by SurveyDialogHelper and maps the
 * builder's three callbacks onto presenter steps. The presenter passes option 0 as negativeText
 * and option 1 as positiveText. showDialog puts negativeText on the yes button, whose tap fires
 * onNegativeClick, so each label still leads to the handler that records that same option. Closing
 * either dialog also finishes the host activity.
 */
package survey.ui;

import android.os.Bundle;

import com.instabug.survey.R;

import models.Task;

public class StoreRatingFragment extends SurveyContentFragment {

    /**
     * Packs the survey as a Serializable argument under the key that SurveyFragment reads when it
     * builds the presenter.
     */
    public static StoreRatingFragment newInstance(Task survey) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_SURVEY_ARGUMENT", survey);
        StoreRatingFragment fragment = new StoreRatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For the second question, yes (option 0) runs skipSurvey, which records option 0 and marks
     * the survey completed. No (option 1) runs onSecondAnswer, and close reports completion
     * through onSurveyCompletedEvent.
     */
    @Override
    public void showStoreRatingDialog(String header, String title, String negativeText, final String positiveText) {
        androidx.fragment.app.FragmentActivity activity = getActivity();

        if (activity != null) {
            new SurveyDialogHelper.DialogBuilder(activity)
                    .setLayoutRes(R.layout.instabug_custom_store_rating)
                    .setTitle(title)
                    .setNegativeText(negativeText)
                    .setPositiveText(positiveText)
                    .setListener(new SurveyDialogHelper.DialogActionListener() {
                        @Override
                        public void onPositiveClick() {
                            if (presenter2 != null)
                                presenter2.onSecondAnswer();
                        }

                        @Override
                        public void onCloseClick() {
                            if (presenter2 != null)
                                presenter2.onSurveyCompletedEvent();
                        }

                        @Override
                        public void onNegativeClick() {
                            if (presenter2 != null)
                                presenter2.skipSurvey();
                        }
                    })
                    .show();
        }
    }

    /**
     * For the first question, yes (option 0) runs submitAnswer, which may go on to the store
     * dialog or the in-app review. No (option 1) runs onNextAnswer and moves on to survey content.
     * Close runs onSurveyEvent, which removes the survey from the host's listener.
     */
    @Override
    public void showAppRatingDialog(String header, String title, String negativeText, final String positiveText) {
        androidx.fragment.app.FragmentActivity activity = getActivity();

        if (activity != null) {
            new SurveyDialogHelper.DialogBuilder(activity)
                    .setLayoutRes(R.layout.instabug_custom_app_rating_feedback)
                    .setTitle(title)
                    .setNegativeText(negativeText)
                    .setPositiveText(positiveText)
                    .setListener(new SurveyDialogHelper.DialogActionListener() {
                        @Override
                        public void onPositiveClick() {
                            if (presenter2 != null)
                                presenter2.onNextAnswer();
                        }

                        @Override
                        public void onCloseClick() {
                            if (presenter2 != null)
                                presenter2.onSurveyEvent();
                        }

                        @Override
                        public void onNegativeClick() {
                            if (presenter2 != null)
                                presenter2.submitAnswer();
                        }
                    })
                    .show();
        }
    }
}
