/*
 * Debounces a stream: each value restarts a delay, and only a value that no newer value follows
 * within that delay reaches the downstream observer. b_3 sits between the source and the observer,
 * numbering every value in g and passing each one, wrapped in an a_2 holder, to a worker with the
 * delay. When a holder fires, b_3 forwards its value only if its number is still the latest.
 * Completion flushes the pending holder at once, while an error drops it.
 */
package mc;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class DebounceOperator extends j_2 {
    final long b;
    final TimeUnit c;
    final bc.e_2 d;

    public DebounceOperator(bc.l_2 source, long delay, TimeUnit unit, bc.e_2 scheduler) {
        super(source);
        this.b = delay;
        this.c = unit;
        this.d = scheduler;
    }

    @Override
    public void F(bc.d_2 observer) {
        // Each subscription gets its own b_3 with a fresh worker from the scheduler, and the
        // observer wrapped in rc.c_2.
        this.a.b(new b_3(new rc.c_2(observer), this.b, this.c, this.d.a()));
    }

    /**
     * Holds one value with its sequence number; d makes sure its run body fires at most once,
     * whether it is run by the worker or by onComplete.
     */
    static final class a_2 extends AtomicReference implements Runnable, ec.b_2 {
        final long b;
        final Object a;
        final AtomicBoolean d = new AtomicBoolean();
        final b_3 c;

        a_2(Object value, long index, b_3 parent) {
            this.a = value;
            this.b = index;
            this.c = parent;
        }

        public void a(ec.b_2 disposable) {
            hc.b_2.a((AtomicReference) this, disposable);
        }

        @Override
        public void dispose() {
            hc.b_2.a((AtomicReference) this);
        }

        @Override
        public boolean isDisposed() {
            return this.get() == hc.b_2.DISPOSED;
        }

        @Override
        public void run() {
            if (this.d.compareAndSet(false, true)) {
                this.c.b(this.b, this.a, this);
            }

        }
    }

    static final class b_3 implements bc.d_2, ec.b_2 {
        final bc.d_2 a;
        final long b;
        final TimeUnit c;
        final bc.e_2.c_2 d;
        ec.b_2 e;
        ec.b_2 f;
        volatile long g;
        boolean h;

        b_3(bc.d_2 downstream, long timeout, TimeUnit unit, bc.e_2.c_2 worker) {
            this.a = downstream;
            this.b = timeout;
            this.c = unit;
            this.d = worker;
        }

        @Override
        public void a(ec.b_2 upstream) {
            if (hc.b_2.a(this.e, upstream)) {
                this.e = upstream;
                this.a.a(this);
            }

        }

        /**
         * Called by a holder when it fires; for example, values A (index 1) and B (index 2) arrive
         * within the delay, so g is 2, and A's late firing with idx 1 is dropped while B's is
         * emitted.
         */
        void b(long idx, Object t, a_2 emitter) {
            if (idx == this.g) {
                this.a.onNext(t);
                emitter.dispose();
            }

        }

        @Override
        public void dispose() {
            this.e.dispose();
            this.d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.d.isDisposed();
        }

        @Override
        public void onNext(Object t) {
            if (!this.h) {
                long idx = this.g + 1L;
                this.g = idx;
                ec.b_2 timer = this.f;
                if (timer != null) {
                    timer.dispose();
                }

                a_2 de = new a_2(t, idx, this);
                this.f = de;
                timer = this.d.d(de, this.b, this.c);
                de.a(timer);
            }

        }

        @Override
        public void onError(Throwable t) {
            if (this.h) {
                sc.a_2.p(t);
            } else {
                ec.b_2 timer = this.f;
                if (timer != null) {
                    timer.dispose();
                }

                this.h = true;
                this.a.onError(t);
                this.d.dispose();
            }
        }

        @Override
        public void onComplete() {
            if (!this.h) {
                this.h = true;
                ec.b_2 timer = this.f;
                if (timer != null) {
                    timer.dispose();
                }

                // f holds the latest a_2, so the pending value is run directly and emitted before
                // completion; its flag prevents a second emission.
                a_2 de = (a_2) timer;
                if (de != null) {
                    de.run();
                }

                this.a.onComplete();
                this.d.dispose();
            }
        }
    }
}
