/*
 * Adapts the shared reporting form to the feedback flow by overriding its hooks with
 * feedback-specific header, hint and button-description resources and a presenter.
 */
package feedback;

import android.os.Bundle;

import com.instabug.bug.R;
import com.instabug.bug.view.reporting.ReportingFormFragment;

import app.di2.ServiceLocator;
import userconsent.ConsentPresenter;

public class FeedbackFragment extends ReportingFormFragment {
	public static final String CLASS_NAME = "com.instabug.bug.view.reporting.feedback.a";

	public static FeedbackFragment newInstance(String str) {
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle bundle = new Bundle();
		// The message goes into the fragment arguments under the "bug_message" key, so it survives
		// fragment recreation.
		bundle.putString("bug_message", str);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getSendButtonDescription() {
		return R.string.ibg_suggestion_send_content_description;
	}

	@Override
	public String getUrl() {
		// Returns header text, not a link; FeedbackPresenter.getTitle uses a view's getUrl result
		// as its default title.
		return getString(R.string.instabug_str_feedback_header);
	}

	@Override
	protected ConsentPresenter createPresenter() {
		return ServiceLocator.createNetworkLog(this);
	}

	@Override
	public String getDescription() {
		return getString(R.string.IBGSuggestImprovementHint);
	}

	@Override
	protected int getCloseButtonDescription() {
		return R.string.ibg_core_ic_close_suggest_improvement_content_description;
	}
}
