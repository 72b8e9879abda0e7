package ui.base;

/**
 * Contract for views that expose their host fragment and can close
 * themselves.
 */
public interface ViewHost {

    /**
     * Returns the fragment that owns this view.
     */
    Object getHostFragment();

    /**
     * Closes this view.
     */
    void close2();
}
