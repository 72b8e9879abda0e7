/*
 * Keeps a concurrent map from each listener to the Disposable that unsubscribes it. Every
 * registration, delivery and removal runs as an action on the scheduler obtained from the service
 * locator. Subscribing schedules a task that adds the listener once. Posting schedules one
 * delivery for each listener currently in the map, and dispatchError does the same only for
 * listeners that are ErrorSubscribers. Disposing a subscription schedules a removal in turn, so
 * the map changes only inside scheduled actions.
 */
package app.events3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.services.ServiceLocator;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

public abstract class EventBus implements EventBusApi {
    private final ConcurrentHashMap subscribers = new ConcurrentHashMap();

    /**
     * These static accessors let the local task class and RemoveSubscriber reach the private
     * scheduler and subscriber map.
     */
    public static final Scheduler getSchedulerOf(EventBus $this) {
        return $this.getScheduler();
    }

    public static final ConcurrentHashMap getSubscribersOf(EventBus $this) {
        return $this.subscribers;
    }

    private final Scheduler getScheduler() {
        return ServiceLocator.getConnectivitySource();
    }

    @Override
    public Disposable subscribe(Listener subscriber) {
        Intrinsics.checkNotNullParameter(subscriber, "subscriber");
        final class SubscribeTask extends Lambda implements Function0 {
            SubscribeTask() {
                super(0);
            }

            private static final void scheduleRemoval(EventBus $this, Listener $subscriber) {
                Intrinsics.checkNotNullParameter($this, "this$0");
                Intrinsics.checkNotNullParameter($subscriber, "$subscriber");
                getSchedulerOf($this).schedule(new RemoveSubscriber($this, $subscriber));
            }

            public final void register() {
                // Only a listener that is not yet in the map gets an entry, so subscribing the
                // same listener again keeps and returns the first Disposable.
                if (EventBus.getSubscribersOf(EventBus.this).get(subscriber) == null) {
                    Map map = EventBus.getSubscribersOf(EventBus.this);
                    Listener $subscriber = subscriber;
                    EventBus $this = EventBus.this;
                    Listener $receiver = $subscriber;
                    // Disposing this value does not remove the listener immediately; it schedules
                    // a RemoveSubscriber on the bus's scheduler.
                    map.put($receiver, (Disposable) () -> scheduleRemoval($this, $receiver));
                }
            }

            @Override
            public Object invoke() {
                register();
                return Unit.INSTANCE;
            }
        }
        getScheduler().schedule(new SubscribeTask());
        // Reads the entry the task registered. checkNotNull requires the scheduled task to have
        // run by this point.
        Object obj = this.subscribers.get(subscriber);
        Intrinsics.checkNotNull(obj);
        return (Disposable) obj;
    }

    @Override
    public void post(Object event) {
        Iterable keys = this.subscribers.keySet();
        Intrinsics.checkNotNullExpressionValue(keys, "subscribers.keys");
        // The keys view is weakly consistent, so listeners added or removed during this loop may
        // or may not receive this event.
        for (Object listener : keys) {
            getScheduler().schedule(new PublishAction((Listener) listener, event));
        }
    }

    public void dispatchError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Set set = this.subscribers.keySet();
        Intrinsics.checkNotNullExpressionValue(set, "subscribers.keys");
        for (Object subscriber : kotlin.collections.CollectionsKt.filterIsInstance(set, ErrorSubscriber.class)) {
            getScheduler().schedule(new ErrorAction((ErrorSubscriber) subscriber, throwable));
        }
    }
}
