/*
 * Passes the identifier, a 15-second time value, an unbounded LinkedBlockingQueue and a
 * max-priority network-single-executor thread factory to the base pool.
 */
package concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class NetworkExecutor extends ConfigurableThreadPoolExecutor {

  public NetworkExecutor(final String identifier) {
    super(identifier,
        15, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(),
        new PriorityThreadFactory("network-single-executor", Thread.MAX_PRIORITY)
    );
  }
}
