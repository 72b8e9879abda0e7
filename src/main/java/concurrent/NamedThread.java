package concurrent;

import org.jetbrains.annotations.NotNull;

/**
 * Thread that names itself through its factory when it starts running, so that stack traces
 * show the thread named correctly.
 */
public final class NamedThread extends Thread {

  final NamedThreadFactory factory;

  /**
   * Creates a new Thread that will eventually be named when {@link Thread#run()} is called.
   *
   *
   * @param runnable This will be the function that is run on the thread.
   * @param factory The factory that names this thread.
   */
  public NamedThread(@NotNull final Runnable runnable,
      @NotNull final NamedThreadFactory factory
  ) {

    super(runnable);

    this.factory = factory;
  }

  /**
   * Interrupts this thread without throwing any exceptions.
   */
  @Override
  public void interrupt() {
    try {
      super.interrupt();
    } catch (Throwable ignored) {

    }
  }

  /**
   * Runs the function associated with this thread with a correctly named thread
   */
  @Override
  public void run() {
    // Naming happens here, on the thread itself, as it starts. Any Throwable from naming or from
    // the runnable is swallowed, so it never reaches the thread's uncaught exception handler.
    try {
      factory.nameThread(this, factory.getNamePrefix());
      super.run();
    } catch (Throwable ignored) {
    }
  }
}
