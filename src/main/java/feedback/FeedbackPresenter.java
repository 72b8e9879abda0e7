/*
 * Drives the feedback form: it tags reports as "feedback" and resolves the title and comment hint
 * by passing a CustomTexts key along with a default read from the attached view. Because viewRef
 * may be null or cleared, each lookup falls back to an empty default.
 */
package feedback;

import com.instabug.bug.userConsent.UserConsentsManager;
import com.instabug.library.CustomTexts;

import app.config2.StringResolver;

import settings.FeatureSettings;
import userconsent.BugReportPresenterBase;
import userconsent.ConsentView;
import state.ReportingState;

public class FeedbackPresenter extends BugReportPresenterBase {

	public FeedbackPresenter(ConsentView consentView, UserConsentsManager userConsentState) {
		super(consentView, userConsentState);
	}

	@Override
	protected String getReportType() {
		return "feedback";
	}

	@Override
	public boolean hasPendingConsent() {
		// Returns true when any user consent is configured or when the report mode is anything but
		// DISABLED; only no consents together with DISABLED mode gives false.
		return !FeatureSettings.getInstance().getUserConsents().isEmpty() || FeatureSettings.getInstance().getReportMode() != ReportingState.Mode.DISABLED;
	}

	@Override
	public String getTitle() {
		String htmlUrl = "";
		if (this.viewRef != null) {
			ConsentView view = (ConsentView) this.viewRef.get();
			if (view != null) {
				htmlUrl = view.getUrl();
			}
		}
		return StringResolver.resolveStringOrDefault(CustomTexts.Key.REPORT_FEEDBACK, htmlUrl);
	}

	@Override
	public String getCommentHint() {
		String hint = "";
		if (this.viewRef != null) {
			ConsentView view = (ConsentView) this.viewRef.get();
			if (view != null) {
				hint = view.getDescription();
			}
		}
		return StringResolver.resolveStringOrDefault(CustomTexts.Key.COMMENT_FIELD_HINT_FOR_FEEDBACK, hint);
	}
}
