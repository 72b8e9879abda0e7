package ui.base;

import java.lang.ref.WeakReference;

import app.config.SdkFacade;
import app.logs.Presenter;

/**
 * Base MVP presenter that holds a weak reference to its view to avoid
 * leaking the host fragment or activity.
 */
public abstract class BasePresenter implements PresenterProvider {

    /** Weak reference to the view, so this presenter does not keep it alive. */
    protected WeakReference viewRef;

    /**
     * Creates a new presenter bound to the given view.
     *
     * @param view the view this presenter serves
     */
    public BasePresenter(ViewHost view) {
        // Only a weak reference is held, so the view can be collected while this presenter is
        // still alive.
        viewRef = new WeakReference<>(view);
        // The returned handler is discarded; the call only touches the facade singleton.
        SdkFacade.getInstance().getEventHandler();
    }

    /** Returns this presenter's associated {@link Presenter}, or {@code null}. */
    @Override
    public Presenter getPresenter() {
        return null;
    }

    /** Clears the weak reference to the view. */
    public void detachView(){
        // After this, viewRef is null rather than an empty reference, so readers must null-check
        // the field itself.
        viewRef = null;
    }

}
