package app.lifecycle;

import o7.BaseSingleton;

/**
 * Bus that ActivityLifecycleObserver subscribes to.
 */
public final class SilentEventBus extends BaseSingleton {
    public static final SilentEventBus INSTANCE = new SilentEventBus();

    private SilentEventBus() {}
}
