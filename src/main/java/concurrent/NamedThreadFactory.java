package concurrent;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory base that names its threads when they start running so they can be
 * identified in stack traces, etc.
 *
 * The pattern for naming is:  IBG-[namePrefix]-threadNumber.
 */
public abstract class NamedThreadFactory implements ThreadFactory {

  private final String namePrefix;
  /**
   * Numbering starts at 0 and advances as each thread names itself on start, so numbers follow
   * start order, not creation order.
   */
  private int threadCount;

  /**
   * Base contructor that accepts the name prefix for the way generated threads should be named.
   * See class description for naming process.
   *
   * @param namePrefix String prefix for name that will be assigned to each thread
   * generated from this factory.
   */
  public NamedThreadFactory(final String namePrefix) {
    this.namePrefix = namePrefix;
  }

  public final String getNamePrefix() {
    return namePrefix;
  }

  /**
   * Increments the thread counter and returns its previous value.
   *
   * @return The current thread number
   */
  public final int nextThreadNumber() {
    return threadCount++;
  }

  /**
   * Names a thread using the given namePrefix and internal thread number
   *
   * @param thread The thread to name
   * @param namePrefix The name prefix to use for the thread
   * @return The newly named thread
   */
  public final Thread nameThread(
      @NotNull final Thread thread, final String namePrefix) {
    Intrinsics.checkNotNullParameter(thread, "<this>");
    // Uses the current count, then advances it: with prefix "db" the first thread started is
    // "IBG-db-0", the next "IBG-db-1". The prefix used is the parameter, not the field.
    thread.setName(ThreadNamesKt.threadName(namePrefix, threadCount));
    nextThreadNumber();
    return thread;
  }

  /**
   * Returns a new thread created using the current name prefix.
   *
   * @param runnable A {@link Runnable} which will execute on the thread
   */
  @NotNull @Override public Thread newThread(@NotNull final Runnable runnable) {
    Intrinsics.checkNotNullParameter(runnable, "runnable");
    return new NamedThread(runnable, this);
  }
}
