package concurrent;

import Kc.Intrinsics;
import org.jetbrains.annotations.NotNull;

public abstract class ExecutorExtensionsKt {

  public static final void executeDelayed(
      @NotNull final DbExecutor dbExecutor,
      final long delay,
      @NotNull final Runnable runnable
  ) {

    Intrinsics.f(dbExecutor, "<this>");
    Intrinsics.f(runnable, "runnable");

    // The receiver is only checked for null; the work goes to the static runDelayed.
    DbExecutor.runDelayed(runnable, delay);
  }

}
