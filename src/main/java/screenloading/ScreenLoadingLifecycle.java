/*
 * Lifecycle operations for starting, refreshing and caching screen-loading tracking.
 */
package screenloading;

public interface ScreenLoadingLifecycle {
    void refresh();
    void cacheTraces();
    void start();
    void startIfEnabled();
}
