package app.lifecycle;

/**
 * A listener of the screens' lifecycle that is switched on and off (ActivityLifecycleObserver).
 */
public interface LifecycleController {
    /**
     * Listening happens only between start and stop.
     */
    void start();

    void stop();
}
