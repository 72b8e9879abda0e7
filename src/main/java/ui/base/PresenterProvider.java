package ui.base;

import app.logs.Presenter;

/**
 * Contract for objects that expose an associated {@link Presenter}.
 */
public interface PresenterProvider {

    /**
     * Returns the associated presenter.
     *
     * @return the associated {@link Presenter}, or {@code null} if not set
     */
    Presenter getPresenter();
}
