/*
 * The question variant of the reporting form: it gives its header, hint and accessibility labels
 * from string resources and builds its presenter through ServiceLocator.createNetworkLog.
 */
package app.bugreport;

import com.instabug.bug.R;
import com.instabug.bug.view.reporting.ReportingFormFragment;

import app.di2.ServiceLocator;

import userconsent.ConsentPresenter;

/** The form that asks the app's team a question (its presenter is AskQuestionReport). */
public class AskQuestionFragment extends ReportingFormFragment implements AskQuestionView {

    @Override
    protected int getSendButtonDescription() {
        return R.string.ibg_question_send_content_description;
    }

    @Override
    public String getUrl() {
        return getString(R.string.IBGAskQuestionHeader);
    }

    @Override
    protected ConsentPresenter createPresenter() {
        // The fragment passes itself, so the presenter reaches the screen through the
        // AskQuestionView interface.
        return ServiceLocator.createNetworkLog(this);
    }

    @Override
    public String getDescription() {
        return getString(R.string.IBGAskQuestionHint);
    }

    @Override
    protected int getCloseButtonDescription() {
        return R.string.ibg_core_ic_close_question_content_description;
    }
}
