package app.events2;

import app.events3.Disposable;
import app.events3.Listener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SDK core's event bus: hands each published event to every subscriber, on the publishing
 * thread.
 */
public final class EventDispatcher {
    /**
     * The copy-on-write set lets a subscriber unsubscribe, or add another, during publish without
     * a ConcurrentModificationException; a repeated subscribe is ignored.
     */
    private static final Set<Listener> subscribers = new CopyOnWriteArraySet<>();

    private EventDispatcher() { }

    /** Adds the subscriber; the returned handle removes it again. */
    public static Disposable subscribe(Listener subscriber) {
        subscribers.add(subscriber);
        return () -> subscribers.remove(subscriber);
    }

    public static void publish(CrashDataKey event) {
        for (Listener subscriber : subscribers) {
            // An exception from one subscriber reaches the publisher, and the subscribers after it
            // do not get the event.
            subscriber.onEvent(event);
        }
    }
}
