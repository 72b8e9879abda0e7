/*
 * Delays every signal from the source by a fixed time on one worker per subscription. The a_2
 * observer passes each value, the completion and the error as small runnables to the worker with
 * the delay. The terminal runnables release the worker in a finally block, so it is freed even if
 * the downstream throws.
 */
package mc;

import java.util.concurrent.TimeUnit;

public final class DelayOperator extends j_2 {
    final long b;
    final TimeUnit c;
    final bc.e_2 d;
    final boolean e;

    public DelayOperator(bc.l_2 source, long delay, TimeUnit unit, bc.e_2 scheduler, boolean delayError) {
        super(source);
        this.b = delay;
        this.c = unit;
        this.d = scheduler;
        this.e = delayError;
    }

    @Override
    public void F(bc.d_2 t) {
        // Only when errors are not delayed is the observer wrapped in rc.c_2; with delayError it
        // is used as is.
        bc.d_2 observer = this.e ? t : new rc.c_2(t);
        bc.e_2.c_2 w = this.d.a();
        this.a.b(new a_2(observer, this.b, this.c, w, this.e));
    }

    static final class a_2 implements bc.d_2, ec.b_2 {
        final bc.d_2 a;
        final long b;
        final TimeUnit c;
        final bc.e_2.c_2 d;
        final boolean e;
        ec.b_2 f;

        a_2(bc.d_2 actual, long delay, TimeUnit unit, bc.e_2.c_2 worker, boolean delayError) {
            this.a = actual;
            this.b = delay;
            this.c = unit;
            this.d = worker;
            this.e = delayError;
        }

        @Override
        public void a(ec.b_2 upstream) {
            if (hc.b_2.a(this.f, upstream)) {
                this.f = upstream;
                this.a.a(this);
            }

        }

        @Override
        public void onNext(Object t) {
            this.d.d(new c_2(t), this.b, this.c);
        }

        @Override
        public void onError(Throwable t) {
            // Example with a delay of 5 s: without delayError the error goes with delay 0, so it
            // can reach downstream before values passed up to 5 s earlier; with delayError it
            // waits the full 5 s, like the values.
            this.d.d(new b_2(t), this.e ? this.b : 0L, this.c);
        }

        @Override
        public void onComplete() {
            this.d.d(new a_3(), this.b, this.c);
        }

        @Override
        public void dispose() {
            this.f.dispose();
            this.d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.d.isDisposed();
        }

        final class a_3 implements Runnable {
            a_3() {
            }

            @Override
            public void run() {
                try {
                    a_2.this.a.onComplete();
                } finally {
                    a_2.this.d.dispose();
                }

            }
        }

        final class b_2 implements Runnable {
            private final Throwable a;

            b_2(Throwable error) {
                this.a = error;
            }

            @Override
            public void run() {
                try {
                    a_2.this.a.onError(this.a);
                } finally {
                    a_2.this.d.dispose();
                }

            }
        }

        final class c_2 implements Runnable {
            private final Object a;

            c_2(Object value) {
                this.a = value;
            }

            @Override
            public void run() {
                // Value runnables leave the worker alone, since more signals may still follow.
                a_2.this.a.onNext(this.a);
            }
        }
    }
}
