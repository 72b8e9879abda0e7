/*
 * Presenter for the ask-a-question report: it turns attachments off, reports its type as "ask a
 * question", and builds its title and comment hint from question-specific text keys, passing along
 * the current view's values.
 */
package app.bugreport;

import com.instabug.bug.userConsent.UserConsentsManager;

import app.config2.StringResolver;

import userconsent.BugReportPresenterBase;
import userconsent.ConsentView;

public class AskQuestionReport
        extends BugReportPresenterBase {

    public AskQuestionReport(
            ConsentView consentView,
            UserConsentsManager userConsentState
    ) {
        super(consentView, userConsentState);
    }

    @Override
    public boolean isAttachmentAllowed() {
        return false;
    }

    @Override
    protected String getReportType() {
        return "ask a question";
    }

    @Override
    public String getTitle() {
        // viewRef is read defensively. When the reference or the view it holds is gone, an empty
        // string is passed in place of the view's value.
        ConsentView view = viewRef != null ? (ConsentView) viewRef.get() : null;
        return StringResolver.resolveStringOrDefault(com.instabug.library.CustomTexts.Key.REPORT_QUESTION, view != null ? view.getUrl() : "");
    }

    @Override
    public String getCommentHint() {
        ConsentView view = viewRef != null ? (ConsentView) viewRef.get() : null;
        return StringResolver.resolveStringOrDefault(com.instabug.library.CustomTexts.Key.COMMENT_FIELD_HINT_FOR_QUESTION, view != null ? view.getDescription() : "");
    }
}
