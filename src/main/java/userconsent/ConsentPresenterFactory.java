/*
 * Chooses a presenter for a ConsentView by the view's runtime type, giving each presenter the view
 * and the one UserConsentsManager this factory holds.
 */
package userconsent;

import app.bugreport.AskQuestionReport;
import app.bugreport.AskQuestionView;
import app.bugreport2.BugReportFragment;
import app.bugreport2.BugReportPresenter;
import feedback.FeedbackFragment;
import feedback.FeedbackPresenter;
import soltadex.SoltaDexFragment;
import soltadex.SoltaDexPresenter;

import kotlin.jvm.internal.Intrinsics;

import com.instabug.bug.userConsent.UserConsentsManager;

public final class ConsentPresenterFactory implements PresenterFactory {
    private final UserConsentsManager manager;

    public ConsentPresenterFactory(UserConsentsManager manager) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        this.manager = manager;
    }

    @Override
    public BugReportPresenterBase createPresenter(ConsentView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Checks run in this order and the first match wins, so a view that is an instance of
        // several of these types gets the earliest presenter.
        if (view instanceof AskQuestionView) {
            return new AskQuestionReport(view, manager);
        }
        if (view instanceof BugReportFragment) {
            return new BugReportPresenter(view, manager);
        }
        if (view instanceof FeedbackFragment) {

            return new FeedbackPresenter(view, manager);
        }
        if (view instanceof SoltaDexFragment) {
            return new SoltaDexPresenter(view, manager);
        }
        // Any other view type yields null, so callers must handle a missing presenter.
        return null;
    }
}
