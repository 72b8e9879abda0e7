package concurrent;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs tasks that share a key one after another, in submission order, on the delegate; tasks with
 * different keys may run in parallel. Plain execute and submit calls skip the ordering and go
 * straight to the delegate.
 */
public final class OrderedExecutor implements NamedExecutorService, ExecutorService {

  private final ExecutorService delegate;
  /**
   * Maps each key that has a task running to the tasks still waiting behind it; a key is absent
   * while nothing for it runs. It is read and changed only under the same lock in executeInOrder
   * and OrderedTask.run.
   */
  private volatile LinkedHashMap<String, Queue<Runnable>> queues =
      new LinkedHashMap<String, Queue<Runnable>>();

  /**
   * Creates a new executor decorating another executor to execute tasks in provided order.
   * The order is tied to the task key.
   *
   * @param delegate the executor implementation to use to actually run the tasks
   */
  public OrderedExecutor(final ExecutorService delegate) {
    Intrinsics.checkNotNullParameter(delegate, "delegate");
    this.delegate = delegate;
  }

  /**
   * The first task for an idle key is started at once and is never queued; later tasks wait in the
   * key's queue until the running one hands over.
   */
  private void executeInOrder(final String key, final Runnable runnable) {
    final Queue<Runnable> queue;
    final boolean isAlreadyInProgress;
    final Runnable task;
    // Check if a queue already exists for that key
    synchronized("OrderedExecutor") {
      final Queue<Runnable> existing = queues.get(key);
      isAlreadyInProgress = existing != null;

      if (!isAlreadyInProgress) {
        // No queue yet: create one, the task is started below
        queues.put(key, new LinkedList<Runnable>());
        queue = queues.get(key);
      } else {
        queue = existing;
      }

      // Built inside the lock so the wrapper holds the very queue stored for this key.
      task = new OrderedTask(key, runnable, queue);

      // A queue already exists for this key: append the task to it
      if (isAlreadyInProgress) {
        final LinkedList<Runnable> queue2 = (LinkedList<Runnable>) queue;
        if (queue2 != null) {
          if (queues.get(key) == null) {
            queues.put(key, queue2);
            //Start processing this queue.
            execute(task);
          } else {
            queue2.offerLast(task);
          }
        }
      }
    }
    // Started after leaving the lock, so the delegate call does not run while holding it.
    if (!isAlreadyInProgress) {
      execute(task);
    }
  }

  /** Runs the task after the tasks previously submitted with the same key. */
  @Override
  public void executeNamed(@NotNull final String key, @NotNull final Runnable runnable) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(runnable, "runnable");
    executeInOrder(key, runnable);
  }

  public final LinkedHashMap<String, Queue<Runnable>> getQueues() {
    return queues;
  }

  @Override
  public boolean awaitTermination(
      final long timeout,
      final TimeUnit unit
  ) throws InterruptedException {
    return delegate.awaitTermination(timeout, unit);
  }

  @Override
  public void execute(@NotNull final Runnable runnable) {
    delegate.execute(runnable);
  }

  @NotNull
  @Override
  public <T> List<Future<T>> invokeAll(@NotNull final Collection<? extends Callable<T>> tasks)  throws InterruptedException {
    return delegate.invokeAll(tasks);
  }

  @NotNull @Override public <T> T invokeAny(
      @NotNull final Collection<? extends Callable<T>> tasks
  ) throws InterruptedException, ExecutionException {

    return (T) (delegate.invokeAny(tasks));
  }

  @Override public boolean isShutdown() {
    return delegate.isShutdown();
  }

  @Override public boolean isTerminated() {
    return delegate.isTerminated();
  }
  @NotNull @Override public Future submitNamed(
      @NotNull final String key,
      @NotNull final Callable callable
  ) {

    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(callable, "callable");

    // The FutureTask is what goes through the ordering, so the returned future completes only once
    // this task's turn has come and run.
    final FutureTask futureTask = new FutureTask(callable);
    executeInOrder(key, futureTask);
    return futureTask;
  }

  @Override public void shutdown() {
    delegate.shutdown();
  }

  @NotNull @Override public List<Runnable> shutdownNow() {
    return delegate.shutdownNow();
  }

  @NotNull @Override public Future<?> submit(@NotNull final Runnable runnable) {

    return delegate.submit(runnable);
  }


  @NotNull @Override public <T> List<Future<T>> invokeAll(
  @NotNull final Collection<? extends Callable<T>> tasks,
      @NotNull final long timeout,
      @NotNull final TimeUnit unit
  ) throws InterruptedException {

    return delegate.invokeAll(tasks, timeout, unit);
  }

  @NotNull @Override public <T> T invokeAny(
  @NotNull final Collection<? extends Callable<T>> tasks,
      @NotNull final long timeout,
      @NotNull final TimeUnit unit
  ) throws InterruptedException, ExecutionException, TimeoutException {

    return (T) (delegate.invokeAny(tasks, timeout, unit));
  }

  @NotNull @Override public Future<?> submit(
      @NotNull final Runnable runnable,
      final Object result
  ) {

    return delegate.submit(runnable, result);
  }

  @NotNull @Override public <T> Future<T> submit(@NotNull final Callable<T> callable) {

    return delegate.submit(callable);
  }

  /**
   * Wraps one task and, when it finishes, starts the next waiting task for the same key.
   */
  public final class OrderedTask implements Runnable {
    private final String key;
    private final Runnable task;
    private final Queue<Runnable> queue;

    public OrderedTask(
        @NotNull final String key,
        @NotNull final Runnable runnable,
        final Queue<Runnable> queue
        ) {

      Intrinsics.checkNotNullParameter(key, "key");
      Intrinsics.checkNotNullParameter(runnable, "runnable");

      this.key = key;
      this.task = runnable;
      this.queue = queue;
    }

    @Override public void run() {
      Runnable nextTask = null;
    try {
      task.run();
    } finally {
      // Done in finally so a task that throws still hands over to the next one; otherwise every
      // later task for its key would stay stuck in the queue.
      synchronized("OrderedExecutor") {
        // If this queue is now empty, remove it so the next task for the key starts a new one
        if (queue != null && queue.isEmpty()) {
          // The key is removed only when nothing waits, so the next submission for it starts at
          // once instead of being queued behind no running task.
          queues.remove(this.key);
        } else {
          // Get the next Runnable to perform on the executor.
          nextTask = (queue != null ? queue.poll() :null);
        }
        if (nextTask != null) {
          //Execute the next Runnable on the delegate.
          delegate.execute(nextTask);
        }
      }
    }
  }
  }
}
