/*
 * Forwards activity lifecycle events from SilentEventBus to an ActivityEventsHandler while
 * started. start subscribes, each received ActivityLifeCycleEvent is mapped to the matching
 * handler method, and stop disposes the subscription. Both methods lock on the instance, so
 * repeated or concurrent start calls share a single subscription.
 */
package app.lifecycle;

import kotlin.jvm.internal.Intrinsics;
import app.events3.Disposable;
import app.screens.ActivityLifeCycleEvent;
import kotlin.Unit;

public final class ActivityLifecycleObserver implements LifecycleController {
    private final ActivityEventsHandler eventsHandler;
    private Disposable subscription;

    public ActivityLifecycleObserver(ActivityEventsHandler eventsHandler) {
        Intrinsics.checkNotNullParameter(eventsHandler, "eventsHandler");
        this.eventsHandler = eventsHandler;
    }

    /**
     * Each state calls exactly one handler method. A state with no case here is ignored.
     */
    private void handleEvent(ActivityLifeCycleEvent state) {
        switch (state) {
            case CREATED:
                eventsHandler.onCreated();
                break;
            case STARTED:
                eventsHandler.onStarted();
                break;
            case RESUMED:
                eventsHandler.onResumed();
                break;
            case PAUSED:
                eventsHandler.onPaused();
                break;
            case STOPPED:
                eventsHandler.onStopped();
                break;
            case DESTROYED:
                eventsHandler.onDestroyed();
                break;
        }
    }

    @Override
    public void start() {
        synchronized (this) {
            Disposable current = subscription;
            // Reusing an existing subscription keeps a second start call from registering the
            // handler twice.
            if (current == null) {
                current = SilentEventBus.INSTANCE.subscribe(event -> handleEvent((ActivityLifeCycleEvent) event));
            }
            subscription = current;
            Unit result = Unit.INSTANCE;
        }
    }

    @Override
    public void stop() {
        synchronized (this) {
            Disposable disp = subscription;
            if (disp != null) {
                disp.dispose();
            }
            // Clearing the field lets a later start subscribe again.
            subscription = null;
            Unit result = Unit.INSTANCE;
        }
    }
}
