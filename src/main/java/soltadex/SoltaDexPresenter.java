/*
 * Presenter for the report form that supplies its title and comment hint, tags reports with the
 * type "Frustrating experience", and decides whether consent is pending. The title and hint each
 * take the view's own text as the default and pass it, with a custom text key, to
 * StringResolver.resolveStringOrDefault. The view is held through viewRef, so both fall back to an
 * empty default once the view is gone.
 */
package soltadex;

import kotlin.jvm.internal.Intrinsics;

import com.instabug.bug.userConsent.UserConsentsManager;

import app.config2.StringResolver;

import java.lang.ref.Reference;
import java.util.Collection;

import state.ReportingState;

import settings.FeatureSettings;

import userconsent.BugReportPresenterBase;
import userconsent.ConsentView;

public final class SoltaDexPresenter extends BugReportPresenterBase {

    public SoltaDexPresenter(ConsentView consentView, UserConsentsManager userConsentState) {
        super(consentView, userConsentState);
        Intrinsics.checkNotNullParameter(consentView, "view");
        Intrinsics.checkNotNullParameter(userConsentState, "userConsentsManager");
    }

    @Override
    public String getCommentHint() {
        ConsentView consentView;
        String str;
        Reference weakReference = this.viewRef;
        // A null viewRef and a cleared reference both lead to the empty-string default.
        if (weakReference != null && (consentView = (ConsentView) weakReference.get()) != null) {
            str = consentView.getDescription();
        } else {
            str = "";
        }
        String strPlaceHolder = StringResolver.resolveStringOrDefault(com.instabug.library.CustomTexts.Key.COMMENT_FIELD_HINT_FOR_FRUSTRATING_EXPERIENCE, str);
        Intrinsics.checkNotNullExpressionValue(strPlaceHolder, "getPlaceHolder(\n        \u2026 defaultMessage\n        )");
        return strPlaceHolder;
    }

    @Override
    protected String getReportType() {
        return "Frustrating experience";
    }

    @Override
    public String getTitle() {
        ConsentView consentView;
        String str;
        Reference weakReference = this.viewRef;
        if (weakReference != null && (consentView = (ConsentView) weakReference.get()) != null) {
            str = consentView.getUrl();
        } else {
            str = "";
        }
        // Same lookup as the hint, using the view's getUrl text as the default and a title key.
        String strPlaceHolder = StringResolver.resolveStringOrDefault(com.instabug.library.CustomTexts.Key.FRUSTRATING_EXPERIENCE_TITLE, str);
        Intrinsics.checkNotNullExpressionValue(strPlaceHolder, "getPlaceHolder(\n        \u2026 defaultMessage\n        )");
        return strPlaceHolder;
    }

    @Override
    public boolean hasPendingConsent() {
        Collection collectionC = FeatureSettings.getInstance().getUserConsents();
        Intrinsics.checkNotNullExpressionValue(collectionC, "getInstance().getUserConsents()");
        // True when any user consent exists or the report mode is anything but DISABLED; an empty
        // consent list with mode DISABLED is the only false case.
        return !collectionC.isEmpty() || FeatureSettings.getInstance().getReportMode() != ReportingState.Mode.DISABLED;
    }
}
