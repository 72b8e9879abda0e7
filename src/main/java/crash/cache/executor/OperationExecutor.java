/*
 * Defines one contract for running cache operations, with two shared implementations. The caller
 * either fires an operation with post or waits for its result with execute. The nested holder
 * builds each implementation lazily on the first getter call and returns that same object
 * afterwards. The sync one runs the operation on the caller's thread. The async one sends it to a
 * named ordered executor taken from DbExecutor.
 */
package crash.cache.executor;

import concurrent.DbExecutor;
import concurrent.NamedExecutorService;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public interface OperationExecutor {
    /**
     * Fire-and-forget: the caller gets nothing back.
     */
    void post(Function0 operation);

    /**
     * Blocks until the operation has run and returns whatever the operation returned.
     */
    Object execute(Function0 operation);

    /**
     * Interface fields are implicitly static final, so every reference shares the single holder
     * instance.
     */
    OperationExecutors executors = OperationExecutors.instance;

    @SuppressWarnings("unchecked")
    public static final class OperationExecutors {
        static final OperationExecutors instance;
        private final static Lazy syncExecutor;
        private final static Lazy asyncExecutor;

        private OperationExecutors() {
        }

        static {
            instance = new OperationExecutors();
            // Kotlin's default lazy is synchronized, so each factory runs at most once, even under
            // concurrent first calls.
            syncExecutor = LazyKt.lazy(OperationExecutors.InlineExecutorFactory.instance);
            asyncExecutor = LazyKt.lazy(OperationExecutors.QueuedExecutorFactory.instance);
        }

        public final OperationExecutor getSyncExecutor() {
            // The cast is needed because the Lazy is held as a raw type.
            return (OperationExecutor) syncExecutor.getValue();
        }

        public final OperationExecutor getAsyncExecutor() {
            return (OperationExecutor) asyncExecutor.getValue();
        }

        static final class InlineExecutorFactory extends Lambda implements Function0 {
            public static final OperationExecutors.InlineExecutorFactory instance;

            InlineExecutorFactory() {
                // Arity zero, matching Function0.
                super(0);
            }

            @Override
            public final OperationExecutors.InlineExecutorFactory.InlineOperationExecutor invoke() {
                return new OperationExecutors.InlineExecutorFactory.InlineOperationExecutor();
            }

            static {
                instance = new OperationExecutors.InlineExecutorFactory();
            }

            // Runs each operation directly on the calling thread
            public static final class InlineOperationExecutor implements OperationExecutor {
                @Override
                public void post(Function0 operation) {
                    Intrinsics.checkNotNullParameter(operation, "operation");
                    // Runs synchronously, so post blocks just like execute, and any exception
                    // reaches the caller.
                    operation.invoke();
                }

                @Override
                public Object execute(Function0 operation) {
                    Intrinsics.checkNotNullParameter(operation, "operation");
                    return operation.invoke();
                }

                InlineOperationExecutor() {
                }
            }
        }

        static final class QueuedExecutorFactory extends Lambda implements Function0 {
            public final static OperationExecutors.QueuedExecutorFactory instance;

            QueuedExecutorFactory() {
                super(0);
            }

            @Override
            public final OrderedOperationExecutor invoke() {
                // DbExecutor is consulted only when the async executor is first requested.
                NamedExecutorService executor = DbExecutor.getInstance().getOrderedExecutor();
                Intrinsics.checkNotNullExpressionValue(executor, "getInstance().orderedExecutor");
                // Every operation sent through this executor goes under this one queue name.
                return new OrderedOperationExecutor(executor, "early-crashes-cache-op-exec");
            }

            static {
                instance = new OperationExecutors.QueuedExecutorFactory();
            }
        }
    }
}
