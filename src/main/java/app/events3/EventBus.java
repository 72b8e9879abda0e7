package app.events3;

import Jc.a_2;
import Kc.n_2;
import Kc.o_2;

import android.support.v4.media.session.b_2;

import app.services.ServiceLocator;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import xc.s_2;

/**
 * Subscribers are keyed by listener, each mapped to its own removal handle, so one listener is
 * registered at most once.
 */
public abstract class EventBus implements EventBusApi {
    private final ConcurrentHashMap subscribers = new ConcurrentHashMap();

    public static final Scheduler getSchedulerOf(EventBus $this) {
        return $this.getScheduler();
    }

    public static final ConcurrentHashMap getSubscribersOf(EventBus $this) {
        return $this.subscribers;
    }

    /**
     * All subscribe, post and removal work runs on this scheduler, so ordering depends on how it
     * executes actions.
     */
    private final Scheduler getScheduler() {
        return ServiceLocator.getConnectivitySource();
    }

    @Override
    public Disposable subscribe(Listener subscriber) {
        n_2.f(subscriber, "subscriber");
        final class SubscribeTask extends o_2 implements a_2 {
            SubscribeTask() {
                super(0);
            }

            private static final void scheduleRemoval(EventBus $this, Listener $subscriber) {
                n_2.f($this, "this$0");
                n_2.f($subscriber, "$subscriber");
                getSchedulerOf($this).schedule(new RemoveSubscriber($this, $subscriber));
            }

            public final void register() {
                // A listener that is already registered keeps its existing handle instead of
                // getting a new one.
                if (EventBus.getSubscribersOf(EventBus.this).get(subscriber) == null) {
                    Map map = EventBus.getSubscribersOf(EventBus.this);
                    Listener $subscriber = subscriber;
                    EventBus $this = EventBus.this;
                    Listener $receiver = $subscriber;
                    // Disposing does not remove at once; removal is itself scheduled on the bus
                    // scheduler.
                    map.put($receiver, (Disposable) () -> scheduleRemoval($this, $receiver));
                }
            }

            @Override
            public Object invoke() {
                register();
                return s_2.a;
            }
        }
        getScheduler().schedule(new SubscribeTask());
        Object obj = this.subscribers.get(subscriber);
        n_2.c(obj);
        return (Disposable) obj;
    }

    @Override
    public void post(Object event) {
        Iterable keys = this.subscribers.keySet();
        n_2.e(keys, "subscribers.keys");
        for (Object listener : keys) {
            getScheduler().schedule(new PublishAction((Listener) listener, event));
        }
    }

    /**
     * Only subscribers that also implement ErrorSubscriber are selected for error dispatch.
     */
    public void dispatchError(Throwable throwable) {
        n_2.f(throwable, "throwable");
        Set set = this.subscribers.keySet();
        n_2.e(set, "subscribers.keys");
        for (Object subscriber : yc.o_2.y(set, ErrorSubscriber.class)) {
            b_2.a(subscriber);
            getScheduler().schedule(new ErrorAction(null, throwable));
        }
    }
}
