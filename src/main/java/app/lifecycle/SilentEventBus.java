/*
 * Single EventBus instance that ActivityLifecycleObserver subscribes to for lifecycle events.
 */
package app.lifecycle;

import app.events3.EventBus;

public final class SilentEventBus extends EventBus {
    public static final SilentEventBus INSTANCE = new SilentEventBus();

    private SilentEventBus() {}
}
