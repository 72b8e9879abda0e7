/*
 * Wraps a NamedExecutorService so that work sent through the plain ExecutorService interface can
 * carry one fixed key. Callers that need keyed handling must use execute or submit(Callable). A
 * Runnable passed to either submit overload, or a batch passed to invokeAll or invokeAny, reaches
 * the delegate's ordinary methods without the key. Lifecycle calls such as shutdown and
 * awaitTermination act on the delegate as a whole.
 */
package app.executor;

import concurrent.NamedExecutorService;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// Sends execute() and submit(Callable) work to the delegate under a fixed key; everything else is passed through.
public final class OrderedExecutor implements ExecutorService {

    /**
     * The same key is used for every keyed call made through this wrapper and is set once in the
     * constructor.
     */
    private final String key;

    private final NamedExecutorService delegate;

    public OrderedExecutor(String key, NamedExecutorService delegate) {
        this.key = key;
        this.delegate = delegate;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return delegate.awaitTermination(timeout, timeUnit);
    }

    @Override
    public void execute(Runnable command) {
        // No check is made here; command and key are handed to executeNamed as they are.
        delegate.executeNamed(key, command);
    }

    @Override
    public List invokeAll(Collection tasks) throws InterruptedException {
        return delegate.invokeAll(tasks);
    }

    @Override
    public Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
        return delegate.invokeAny(tasks);
    }

    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public void shutdown() {
        // Shuts down the delegate itself, not only work sent under this key, so isShutdown
        // afterwards reports the delegate's state.
        delegate.shutdown();
    }

    @Override
    public List shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public Future submit(Runnable task) {
        return delegate.submit(task);
    }

    @Override
    public List invokeAll(Collection tasks, long timeout, TimeUnit timeUnit) throws InterruptedException {
        return delegate.invokeAll(tasks, timeout, timeUnit);
    }

    @Override
    public Object invokeAny(Collection tasks, long timeout, TimeUnit timeUnit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return delegate.invokeAny(tasks, timeout, timeUnit);
    }

    @Override
    public Future submit(Runnable task, Object result) {
        return delegate.submit(task, result);
    }

    @Override
    public Future submit(Callable task) {
        return delegate.submitNamed(key, task);
    }
}
