package app.events3;

import Jc.a_2;
import Kc.o_2;

import xc.s_2;

/**
 * Schedulable action that drops one listener from the bus's subscriber map; removing an absent
 * listener has no effect.
 */
final class RemoveSubscriber extends o_2 implements a_2 {
    final EventBus bus;
    final Listener listener;

    RemoveSubscriber(EventBus bus, Listener listener) {
        super(0);
        this.bus = bus;
        this.listener = listener;
    }

    public final void unsubscribe() {
        EventBus.getSubscribersOf(bus).remove(listener);
    }

    @Override
    public Object invoke() {
        unsubscribe();
        return s_2.a;
    }
}
