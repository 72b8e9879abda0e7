package concurrent;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * One thread executor that can be interrupted
 */
public final class InterruptibleExecutor extends NetworkExecutor {
  private Thread runningThread;

  public InterruptibleExecutor(@NotNull final String identifier) {
    super(identifier);
    Intrinsics.checkNotNullParameter(identifier, "identifier");
  }

  /**
   * Records the thread running the task so a later execute can find and interrupt it.
   */
  private Runnable wrapTask(final Runnable runnable) {
    return new Runnable() {
      @Override public void run() {
       InterruptibleExecutor.this.runningThread = Thread.currentThread();
        if(runnable != null) {
          runnable.run();
        }
        InterruptibleExecutor.this.runningThread = null;
      }
    };
  }

  @Override public synchronized void execute(final Runnable runnable) {
    // If the running task is in a timed wait, drop the pending tasks and interrupt it
    final Thread current = runningThread;
    Thread.State state = (current != null ? current.getState() : null);
    // TIMED_WAITING covers sleeps and timed waits. The queue is cleared before the new task is
    // added, so pending tasks are dropped but the new one still runs.
    if(state == Thread.State.TIMED_WAITING) {
      getQueue().clear();
      final Thread toInterrupt = runningThread;
      if (toInterrupt != null) {
        toInterrupt.interrupt();
      }
    }
    super.execute(wrapTask(runnable));
  }
}
