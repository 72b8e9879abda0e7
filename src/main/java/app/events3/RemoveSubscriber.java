/*
 * Action that removes one listener from a bus's subscriber map when it runs. The bus schedules it
 * when a subscription's Disposable is disposed. Removing a listener that is already absent has no
 * effect.
 */
package app.events3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class RemoveSubscriber extends Lambda implements Function0 {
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
        return Unit.INSTANCE;
    }
}
