/*
 * Sends operations to a NamedExecutorService, always under the queue name fixed at construction.
 * Post hands the operation off and returns at once. Execute submits it and blocks on the returned
 * future until it finishes, rethrowing any failure without wrapping it again.
 */
package crash.cache.executor;

import concurrent.NamedExecutorService;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("unchecked")
public final class OrderedOperationExecutor implements OperationExecutor {

    private final NamedExecutorService executor;

    private final String queueId;

    /**
     * Both arguments are null-checked here, so a bad construction fails immediately rather than at
     * the first post.
     */
    public OrderedOperationExecutor(NamedExecutorService executor, String execQId) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(execQId, "execQId");

        this.executor = executor;
        this.queueId = execQId;
    }

    private static final void invokeOperation(Function0 operation) {
        Intrinsics.checkNotNullParameter(operation, "$tmp0");
        operation.invoke();
    }

    private static final Object invokeOperationForResult(Function0 operation) {
        Intrinsics.checkNotNullParameter(operation, "$tmp0");
        return operation.invoke();
    }

    @Override
    public void post(Function0 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // The operation's result is dropped, and any exception it throws is not reported to the
        // caller of post.
        this.executor.executeNamed(this.queueId, () -> {
            invokeOperation(operation);
        });
    }

    @Override
    public Object execute(Function0 operation) {
        try {
            Intrinsics.checkNotNullParameter(operation, "operation");
            // Future.get blocks the calling thread until the task completes.
            return this.executor.submitNamed(this.queueId, () -> {
                return invokeOperationForResult(operation);
            }).get();
        } catch (Throwable throwable) {
            // An exception thrown by the operation arrives wrapped in ExecutionException, because
            // Future.get wraps it. Interruption and the null check's own exception pass through as
            // they are.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any exception, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never throws ClassCastException. The RuntimeException
        // return type lets callers write throw.
        throw (T) thrown;
    }
}
