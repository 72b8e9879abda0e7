package eventbus;

import app.events3.Listener;
import app.session4.InMemorySession;

import com.instabug.library.SessionCore;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bus of the sessions' events (start, stop, end): each event goes to every subscriber, in the
 * poster's thread.
 */
public final class EventBus {
    public static final EventBus instance = new EventBus();
    /**
     * Copy-on-write lets subscribers come and go during post. Each post iterates the list as it
     * was when it began.
     */
    private final CopyOnWriteArrayList<Listener> subscribers = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    public void subscribe(Listener subscriber) {
        // Subscribing twice still delivers each event once.
        subscribers.addIfAbsent(subscriber);
    }

    public void unsubscribe(Listener subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Listener subscriber : subscribers) {
            // A subscriber that throws stops the event from reaching the ones after it.
            subscriber.onEvent(event);
        }
    }

    /** The session running now, or null. */
    public InMemorySession getCurrentSession() {
        return SessionCore.getInstance().getRunningSession();
    }
}
