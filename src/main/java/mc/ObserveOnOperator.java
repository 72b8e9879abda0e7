/*
 * Moves a source's signals onto a scheduler's worker. Each subscription gets an a_2 that queues
 * values in e. Every signal calls f(), which hands a drain to the worker only when the inherited
 * counter leaves zero, and d() then empties the queue and ends the stream. The upstream's own
 * queue may replace e, and a downstream that asks for mode 2 polls e itself through b().
 */
package mc;

public final class ObserveOnOperator extends j_2 {
    final bc.e_2 b;
    final boolean c;
    final int d;

    public ObserveOnOperator(bc.l_2 source, bc.e_2 scheduler, boolean delayError, int bufferSize) {
        super(source);
        this.b = scheduler;
        this.c = delayError;
        this.d = bufferSize;
    }

    @Override
    protected void F(bc.d_2 observer) {
        bc.e_2 sch = this.b;
        // For a pc.o_2 scheduler the observer subscribes straight to the source, with no worker or
        // queue.
        if (sch instanceof pc.o_2) {
            this.a.b(observer);
        } else {
            bc.e_2.c_2 w = sch.a();
            this.a.b(new a_2(observer, w, this.c, this.d));
        }

    }

    static final class a_2 extends kc.b_2 implements bc.d_2, Runnable {
        final bc.d_2 a;
        final bc.e_2.c_2 b;
        final boolean c;
        final int d;
        jc.e_2 e;
        ec.b_2 f;
        Throwable g;
        volatile boolean h;
        volatile boolean v;
        int w;
        boolean x;

        a_2(bc.d_2 downstream, bc.e_2.c_2 worker, boolean delayError, int bufferSize) {
            this.a = downstream;
            this.b = worker;
            this.c = delayError;
            this.d = bufferSize;
        }

        @Override
        public void a(ec.b_2 upstream) {
            if (hc.b_2.a(this.f, upstream)) {
                this.f = upstream;
                int m;
                // When the upstream is a jc.a_2, its answer to a(7) decides the queue: with 1 the
                // upstream is taken as already done and a drain starts at once; with 2 the
                // upstream fills the queue itself.
                if (upstream instanceof jc.a_2) {
                    jc.b_2 fusable = (jc.a_2) upstream;
                    m = fusable.a(7);
                    if (m == 1) {
                        this.w = m;
                        this.e = fusable;
                        this.h = true;
                        this.a.a(this);
                        this.f();
                        return;
                    }

                    if (m == 2) {
                        this.w = m;
                        this.e = fusable;
                        this.a.a(this);
                        return;
                    }
                }

                // Otherwise values go into a new oc.b_2 built with bufferSize d.
                this.e = new oc.b_2(this.d);
                this.a.a(this);
            }

        }

        @Override
        public void onNext(Object t) {
            if (!this.h) {
                // In mode 2 the value already sits in the upstream's queue, so the call only
                // triggers a drain.
                if (this.w != 2) {
                    this.e.offer(t);
                }

                this.f();
            }

        }

        @Override
        public void onError(Throwable t) {
            if (this.h) {
                sc.a_2.p(t);
            } else {
                // g is written before the volatile h, so a drain that sees h as true also sees the
                // error.
                this.g = t;
                this.h = true;
                this.f();
            }
        }

        @Override
        public void onComplete() {
            if (!this.h) {
                this.h = true;
                this.f();
            }
        }

        @Override
        public void dispose() {
            if (!this.v) {
                this.v = true;
                this.f.dispose();
                this.b.dispose();
                // The queue is cleared here only when no drain is running and the downstream is
                // not polling it; a running drain clears it itself through c().
                if (!this.x && this.getAndIncrement() == 0) {
                    this.e.clear();
                }
            }

        }

        @Override
        public boolean isDisposed() {
            return this.v;
        }

        /**
         * A counter move from 0 to 1 means no drain is scheduled, so one is handed to the worker;
         * further calls only raise the count that the drain must work off.
         */
        void f() {
            if (this.getAndIncrement() == 0) {
                this.b.b(this);
            }

        }

        @Override
        public Object poll() {
            return this.e.poll();
        }

        @Override
        public boolean isEmpty() {
            return this.e.isEmpty();
        }

        @Override
        public void clear() {
            this.e.clear();
        }

        /**
         * Accepts only mode 2: x then sends run() to b(), and the downstream takes values through
         * poll().
         */
        @Override
        public int a(int requestedMode) {
            if ((requestedMode & 2) != 0) {
                this.x = true;
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public void run() {
            if (this.x) {
                this.b();
            } else {
                this.d();
            }

        }

        void d() {
            jc.e_2 q = this.e;
            bc.d_2 observer = this.a;
            int missed = 1;

            // Example: f() schedules at count 1 and two more signals raise it to 3; the first
            // empty poll subtracts 1, leaving 2, so the loop rechecks, and the next subtracts 2,
            // reaching 0.
            while(!this.c(this.h, q.isEmpty(), observer)) {
                while(true) {
                    boolean done = this.h;

                    Object value;
                    try {
                        value = q.poll();
                    } catch (Throwable ex) {
                        fc.a_2.b(ex);
                        this.v = true;
                        this.f.dispose();
                        q.clear();
                        observer.onError(ex);
                        this.b.dispose();
                        return;
                    }

                    boolean empty = value == null;
                    if (this.c(done, empty, observer)) {
                        return;
                    }

                    if (empty) {
                        missed = this.addAndGet(-missed);
                        if (missed == 0) {
                            return;
                        } else {
                            break;
                        }
                    }

                    observer.onNext(value);
                }
            }

        }

        void b() {
            int missed = 1;

            do {
                if (this.v) {
                    return;
                }

                boolean done = this.h;
                Throwable ex = this.g;
                if (!this.c && done && ex != null) {
                    this.v = true;
                    this.a.onError(this.g);
                    this.b.dispose();
                    return;
                }

                // The null value only tells the fused downstream to poll the queue; if done, the
                // terminal signal follows it.
                this.a.onNext(null);
                if (done) {
                    this.v = true;
                    ex = this.g;
                    if (ex != null) {
                        this.a.onError(ex);
                    } else {
                        this.a.onComplete();
                    }

                    this.b.dispose();
                    return;
                }

                missed = this.addAndGet(-missed);
            } while(missed != 0);

        }

        /**
         * Returns true once the drain must stop, and clears the queue after disposal. With
         * delayError a terminal waits for an empty queue. Otherwise an error ends the stream at
         * once, dropping queued values, and completion waits for an empty queue.
         */
        boolean c(boolean done, boolean empty, bc.d_2 observer) {
            if (this.v) {
                this.e.clear();
                return true;
            } else {
                if (done) {
                    Throwable ex = this.g;
                    if (this.c) {
                        if (empty) {
                            this.v = true;
                            if (ex != null) {
                                observer.onError(ex);
                            } else {
                                observer.onComplete();
                            }

                            this.b.dispose();
                            return true;
                        }
                    } else {
                        if (ex != null) {
                            this.v = true;
                            this.e.clear();
                            observer.onError(ex);
                            this.b.dispose();
                            return true;
                        }

                        if (empty) {
                            this.v = true;
                            observer.onComplete();
                            this.b.dispose();
                            return true;
                        }
                    }
                }

                return false;
            }
        }
    }
}
