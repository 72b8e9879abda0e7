package app.bugreport2;

import com.instabug.bug.userConsent.UserConsentState;
import com.instabug.library.CustomTextPlaceholder;

import app.config2.StringResolver;

import bugsettings.FeatureSettings;

import reporting.ReportingState;

import userconsent.BugReportPresenterBase;
import userconsent.ConsentView;

public class BugReportPresenter extends BugReportPresenterBase {

    public BugReportPresenter(ConsentView view, UserConsentState userConsentState) {
        super(view, userConsentState);
    }

    @Override
    public boolean isReportEnabled() {
        // Enabled when any report option exists or the reporting mode is not DISABLED.
        return !FeatureSettings.getInstance().getReportOptions().isEmpty() || FeatureSettings.getInstance().getReportState() != ReportingState.Mode.DISABLED;
    }

    @Override
    public String getTitle() {
        // Falls back to the view's localized title; stays empty if the view is gone or was
        // collected.
        String defValue = "";
        if (viewRef != null) {
            ConsentView view = (ConsentView) viewRef.get();
            if (view != null) {
                defValue = view.getPromptOptionTitle();
            }
        }
        // A custom text set for REPORT_BUG takes precedence over the default.
        return StringResolver.resolveStringOrDefault(CustomTextPlaceholder.Key.REPORT_BUG, defValue);
    }

    @Override
    public String getCommentHint() {
        // Same fallback order as the title: custom hint first, then the view's hint, then empty.
        String defValue = "";
        if (viewRef != null) {
            ConsentView view = (ConsentView) viewRef.get();
            if (view != null) {
                defValue = view.getCommentHint();
            }
        }
        return StringResolver.resolveStringOrDefault(CustomTextPlaceholder.Key.COMMENT_FIELD_HINT_FOR_BUG_REPORT, defValue);
    }

    @Override
    protected String getFeatureType() {
        // Feature identifier used by the base presenter for this flow.
        return "bug";
    }
}
