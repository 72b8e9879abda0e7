package app.observable;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.events3.Disposable;
import app.events3.EventBusApi;
import app.events3.Listener;

/**
 * An operator on an event source: it takes the source's events while anything listens to it and
 * passes on what onNext emits.
 */
public abstract class BaseObserver implements EventBusApi {
    private final EventBusApi source;
    /**
     * Copy-on-write, so emit can go through the listeners without the lock while others subscribe
     * or dispose.
     */
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private Disposable upstream;

    protected BaseObserver(EventBusApi source) {
        this.source = source;
    }

    /** Each event of the source. */
    public abstract void onNext(Object value);

    /** Passes a value on to the listeners. */
    protected final void emit(Object value) {
        for (Listener listener : listeners) {
            listener.onEvent(value);
        }
    }

    @Override
    public synchronized Disposable subscribe(Listener listener) {
        listeners.add(listener);
        if (upstream == null) {
            // Only the first listener subscribes to the source. Later listeners share that one
            // subscription.
            upstream = source.subscribe(this::onNext);
        }
        return () -> {
            synchronized (BaseObserver.this) {
                listeners.remove(listener);
                // When the last listener goes, the source subscription is dropped and the next
                // subscribe opens a new one. A second dispose finds nothing to remove.
                if (listeners.isEmpty() && upstream != null) {
                    upstream.dispose();
                    upstream = null;
                }
            }
        };
    }

    @Override
    public void post(Object value) {
        // Goes straight to onNext, not through the source.
        onNext(value);
    }
}
