package app.events3;

import Jc.a_2;
import Kc.o_2;

import xc.s_2;

/**
 * Wraps one listener and one event as a schedulable action.
 */
final class PublishAction extends o_2 implements a_2 {
    final Listener listener;
    final Object event;

    PublishAction(Listener listener, Object event) {
        super(0);
        this.listener = listener;
        this.event = event;
    }

    public final void deliver() {
        listener.onEvent(event);
    }

    @Override
    public Object invoke() {
        deliver();
        return s_2.a;
    }
}
