/*
 * Shows the two rating questions as standard alert dialogs and forwards each button tap to the
 * presenter that SurveyFragment creates. Both dialogs are non-cancelable, so a button tap is the
 * only way out. Nothing is shown when the fragment has no activity.
 */
package survey.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.instabug.library.ui.custom.InstabugAlertDialogBuilder;

import models.Task;

public class AppRatingFragment extends SurveyContentFragment {

    private void onCancelClick(DialogInterface d, int which) {

        if (presenter2 != null) {
            presenter2.skipSurvey();
        }
    }

    private void onConfirmClick(DialogInterface d, int which) {

        if (presenter2 != null) {
            presenter2.onSecondAnswer();
        }
    }

    private void onLaterClick(DialogInterface d, int which) {

        if (presenter2 != null) {
            presenter2.submitAnswer();
        }
    }

    private void onRateClick(DialogInterface d, int which) {

        if (presenter2 != null) {
            presenter2.onNextAnswer();
        }
    }

    /**
     * The survey is stored as a Serializable argument under the key that SurveyFragment.setupViews
     * reads back to build the presenter.
     */
    public static AppRatingFragment newInstance(Task survey) {

        Bundle args = new Bundle();
        args.putSerializable("KEY_SURVEY_ARGUMENT", survey);
        AppRatingFragment fragment = new AppRatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This is fed with the second question's options: the positive tap runs skipSurvey, which
     * records option 0, and the negative tap runs onSecondAnswer, which records option 1.
     */
    @Override
    public void showStoreRatingDialog(String header, String title, String positiveText, String negativeText) {

        androidx.fragment.app.FragmentActivity activity = getActivity();

        if (activity != null) {
            new InstabugAlertDialogBuilder(activity)
                    .setTitle(header)
                    .setMessage(title)
                    .setCancelable(false)
                    .setPositiveButton(positiveText, this::onCancelClick)
                    .setNegativeButton(negativeText, this::onConfirmClick)
                    .show();
        }
    }

    /**
     * From SurveyPresenter.start, positiveText is the first question's option 0 and negativeText
     * is its option 1. The positive tap runs submitAnswer, which records option 0, and the
     * negative tap runs onNextAnswer, which records option 1.
     */
    @Override
    public void showAppRatingDialog(String header, String title, String positiveText, String negativeText) {

        androidx.fragment.app.FragmentActivity activity = getActivity();

        if (activity != null) {
            new InstabugAlertDialogBuilder(activity)
                    .setTitle(header)
                    .setMessage(title)
                    .setCancelable(false)
                    .setPositiveButton(positiveText, this::onLaterClick)
                    .setNegativeButton(negativeText, this::onRateClick)
                    .show();
        }
    }
}
