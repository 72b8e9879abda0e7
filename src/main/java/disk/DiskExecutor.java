/*
 * Queues disk actions on one shared background thread. prepare wraps a Callable without running
 * it; each executeAsync call then runs it once, in submission order, and reports through the
 * callback on that thread.
 */
package disk;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs disk operations one after another off the main thread. */
public final class DiskExecutor {
    public static final DiskExecutor INSTANCE = new DiskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DiskExecutor() {
    }

    public <T> Operation<T> prepare(Callable<T> action) {
        return new Operation<>(action);
    }

    public final class Operation<T> {
        private final Callable<T> action;

        Operation(Callable<T> action) {
            this.action = action;
        }

        public void executeAsync(DiskCallback<T> callback) {
            executor.execute(() -> {
                T result;
                try {
                    result = action.call();
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(result);
            });
        }
    }
}
