package concurrent;

public abstract class ThreadNamesKt {

  /**
   * Returns the thread name for use with a {@link NamedThread}. All thread names use the pattern
   * IBG-[name]-[number]
   *
   * @param name The name embedded in each thread name to identify it via threaddump or stack trace
   * @param number The thread number so if using multiple threads with the same name they can be
   * identified separately.
   */
  public static final String threadName(final String name, final int number) {
    // For example name "db" and number 2 give "IBG-db-2".
    return "IBG-" + name + "-" + number;
  }
}
