package app.lifecycle;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.events3.Disposable;
import app.events3.Listener;

/**
 * An event bus: each event published is handed, on the publishing thread, to the listeners
 * subscribed at that moment.
 */
public class ActivityInfo {
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Subscribing the same listener twice has no effect; the returned handle removes it either
     * way.
     */
    public Disposable subscribe(Listener listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    public void publish(Object event) {
        for (Listener listener : listeners) {
            // A listener that throws stops the listeners after it and reaches the publisher.
            listener.onEvent(event);
        }
    }
}
