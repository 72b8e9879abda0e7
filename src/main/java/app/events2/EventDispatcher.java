package app.events2;

import app.events3.Listener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SDK core's event bus: hands each published event to every subscriber, on the publishing
 * thread.
 */
public final class EventDispatcher {
    private static final Set<Listener> subscribers = new CopyOnWriteArraySet<>();

    private EventDispatcher() { }

    public static void subscribe(Listener subscriber) {
        subscribers.add(subscriber);
    }

    public static void publish(CrashDataKey event) {
        for (Listener subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
