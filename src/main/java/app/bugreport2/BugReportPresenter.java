/*
 * Presents the bug-report variant of the consent-aware reporting form. It decides from feature
 * settings whether consent is still pending, and it resolves the title and comment hint from
 * custom texts. When no custom text is set, it falls back to strings read from the attached view,
 * which is held by a reference from the base class. If that view or reference is gone, the
 * fallback is an empty string.
 */
package app.bugreport2;

import com.instabug.bug.userConsent.UserConsentsManager;
import com.instabug.library.CustomTexts;

import app.config2.StringResolver;

import settings.FeatureSettings;

import state.ReportingState;

import userconsent.BugReportPresenterBase;
import userconsent.ConsentView;

public class BugReportPresenter extends BugReportPresenterBase {

    public BugReportPresenter(ConsentView view, UserConsentsManager userConsentState) {
        super(view, userConsentState);
    }

    @Override
    public boolean hasPendingConsent() {
        // Consent counts as pending when any user consent is configured or the report mode is
        // anything but DISABLED. Only an empty consent list with reporting disabled gives false.
        return !FeatureSettings.getInstance().getUserConsents().isEmpty() || FeatureSettings.getInstance().getReportMode() != ReportingState.Mode.DISABLED;
    }

    @Override
    public String getTitle() {
        String defValue = "";
        if (viewRef != null) {
            ConsentView view = (ConsentView) viewRef.get();
            if (view != null) {
                defValue = view.getUrl();
            }
        }
        // A custom REPORT_BUG text wins over the view's own string.
        return StringResolver.resolveStringOrDefault(CustomTexts.Key.REPORT_BUG, defValue);
    }

    @Override
    public String getCommentHint() {
        String defValue = "";
        if (viewRef != null) {
            ConsentView view = (ConsentView) viewRef.get();
            if (view != null) {
                defValue = view.getDescription();
            }
        }
        return StringResolver.resolveStringOrDefault(CustomTexts.Key.COMMENT_FIELD_HINT_FOR_BUG_REPORT, defValue);
    }

    @Override
    protected String getReportType() {
        return "bug";
    }
}
