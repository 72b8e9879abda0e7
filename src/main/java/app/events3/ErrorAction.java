/*
 * Wraps a throwable in a no-argument action that the event bus schedules once for each error
 * subscriber. Invoking it runs fail and then returns Unit.
 */
package app.events3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class ErrorAction extends Lambda implements Function0 {
    final Throwable throwable;

    ErrorAction(ErrorSubscriber subscriber, Throwable throwable) {
        super(0);
        this.throwable = throwable;
    }

    public final void fail() {
        throw null;
    }

    @Override
    public Object invoke() {
        fail();
        return Unit.INSTANCE;
    }
}
