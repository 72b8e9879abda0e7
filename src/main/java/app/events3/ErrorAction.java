package app.events3;

import Jc.a_2;
import Kc.o_2;

import xc.s_2;

/**
 * Schedulable action built from a throwable for error dispatch.
 */
final class ErrorAction extends o_2 implements a_2 {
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
        return s_2.a;
    }
}
