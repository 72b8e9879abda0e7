/*
 * Checks that the executor receiver and the runnable are non-null, then passes the runnable and
 * the delay to the static DbExecutor.runDelayed.
 */
package concurrent;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public abstract class ExecutorExtensionsKt {

  public static final void executeDelayed(
      @NotNull final DbExecutor dbExecutor,
      final long delay,
      @NotNull final Runnable runnable
  ) {

    Intrinsics.checkNotNullParameter(dbExecutor, "<this>");
    Intrinsics.checkNotNullParameter(runnable, "runnable");

    DbExecutor.runDelayed(runnable, delay);
  }

}
