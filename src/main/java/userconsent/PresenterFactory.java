/*
 * Contract for building a presenter for a given ConsentView.
 */
package userconsent;

public interface PresenterFactory {
    BugReportPresenterBase createPresenter(ConsentView view);
}
