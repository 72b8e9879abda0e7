package soltadex;

import Kc.Intrinsics;

import com.instabug.bug.userConsent.h_2;

import app.config2.StringResolver;

import java.lang.ref.Reference;
import java.util.Collection;

import reportstate.ReportingState;

import settings.FeatureSettings;

import userconsent.BugReportPresenterBase;
import userconsent.ConsentView;

/**
 * Presenter for frustrating experience reports that supplies the title, hint and options.
 */
public final class SoltaDexPresenter extends BugReportPresenterBase {

    public SoltaDexPresenter(ConsentView consentView, h_2 userConsentState) {
        Intrinsics.f(consentView, "view");
        Intrinsics.f(userConsentState, "userConsentsManager");
        super(consentView, userConsentState);
    }

    /**
     * Uses the view's hint as the default text for the placeholder lookup; an empty string is used
     * when the view is gone.
     */
    @Override
    public String getCommentHint() {
        ConsentView consentView;
        String str;
        Reference weakReference = this.viewReference;
        if (weakReference != null && (consentView = (ConsentView) weakReference.get()) != null) {
            str = consentView.getHint();
        } else {
            str = "";
        }
        String strPlaceHolder = StringResolver.getPlaceHolder(com.instabug.library.m_2.a_2.COMMENT_FIELD_HINT_FOR_FRUSTRATING_EXPERIENCE, str);
        Intrinsics.e(strPlaceHolder, "getPlaceHolder(\n        \u2026 defaultMessage\n        )");
        return strPlaceHolder;
    }

    @Override
    protected String getReportTypeName() {
        return "Frustrating experience";
    }

    /**
     * Same fallback as the hint: the view header if the view is still referenced, else an empty
     * string.
     */
    @Override
    public String getTitle() {
        ConsentView consentView;
        String str;
        Reference weakReference = this.viewReference;
        if (weakReference != null && (consentView = (ConsentView) weakReference.get()) != null) {
            str = consentView.getHeader();
        } else {
            str = "";
        }
        String strPlaceHolder = StringResolver.getPlaceHolder(com.instabug.library.m_2.a_2.FRUSTRATING_EXPERIENCE_TITLE, str);
        Intrinsics.e(strPlaceHolder, "getPlaceHolder(\n        \u2026 defaultMessage\n        )");
        return strPlaceHolder;
    }

    /**
     * Options show when extra report fields exist or reporting mode is not disabled.
     */
    @Override
    public boolean hasReportOptions() {
        Collection collectionC = FeatureSettings.getInstance().getExtraReportFields();
        Intrinsics.e(collectionC, "getInstance().getExtraReportFields()");
        return !collectionC.isEmpty() || FeatureSettings.getInstance().getReportingMode() != ReportingState.Mode.DISABLED;
    }
}
