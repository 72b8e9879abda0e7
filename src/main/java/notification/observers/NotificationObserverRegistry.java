/*
 * Keeps a set of notification observers next to a scheduled executor given at construction;
 * observers are only added and removed here.
 */
package notification.observers;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public final class NotificationObserverRegistry {
    /**
     * Empty holder with a private constructor and no members.
     */
    public static final NotificationObserverRegistry.Companion Companion = new NotificationObserverRegistry.Companion();
    private final ScheduledExecutorService notificationExecutor;
    private final Set observers;

    public NotificationObserverRegistry(ScheduledExecutorService notificationExecutor) {
        super();
        this.notificationExecutor = notificationExecutor;
        // Insertion-ordered set: adding an observer that is already present keeps a single entry,
        // and removing an absent one does nothing.
        observers = new LinkedHashSet();
    }

    public final void addObserver(NotificationObserverRegistry.Observer observer) {
        observers.add(observer);
    }

    public final void removeObserver(NotificationObserverRegistry.Observer observer) {
        observers.remove(observer);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public interface Observer {
    }
}
