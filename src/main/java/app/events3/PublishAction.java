/*
 * Binds one listener to one event so the bus can schedule the delivery. Invoking it calls that
 * listener's onEvent with the event and returns Unit.
 */
package app.events3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class PublishAction extends Lambda implements Function0 {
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
        return Unit.INSTANCE;
    }
}
