/*
 * Decides whether a session is kept by running a user-supplied evaluation callback on the report
 * snapshot, bounded by a timeout. The callback is fetched from the getter on each evaluate call
 * and used only when the configuration enables callbacks. It runs on the given executor while
 * evaluate waits up to timeoutSeconds, and a timeout or crash is logged and treated as true. With
 * no callback, callbacks disabled, or a null answer, the result is also true.
 */
package norlavo;

import com.instabug.library.EvaluationCallback;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import report.ReportSnapshot;
import norlavo.config.ConfigFlags;
import util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ReplayEvaluationCallback implements EvaluationCallback {
   private final ExecutorService executor;
   private final ConfigFlags configurations;
   /**
    * Wait limit in seconds for one evaluation.
    */
   private final long timeoutSeconds;
   private final Function0 userSyncListenerGetter;

   public ReplayEvaluationCallback(ExecutorService executor, ConfigFlags configurations, long timeoutSeconds, Function0 userSyncListenerGetter) {
      Intrinsics.checkNotNullParameter(executor, "executor");
      Intrinsics.checkNotNullParameter(configurations, "configurations");
      Intrinsics.checkNotNullParameter(userSyncListenerGetter, "userSyncListenerGetter");
      this.executor = executor;
      this.configurations = configurations;
      this.timeoutSeconds = timeoutSeconds;
      this.userSyncListenerGetter = userSyncListenerGetter;
   }

   // Bit 4 of the mask selects the default timeout of 10 seconds.
   public ReplayEvaluationCallback(ExecutorService executor, ConfigFlags configurations, long timeoutSeconds, Function0 userSyncListenerGetter, int mask, DefaultConstructorMarker marker) {
      this(executor, configurations, (mask & 4) != 0 ? 10L : timeoutSeconds, userSyncListenerGetter);
   }

   /**
    * Body of the task submitted to the executor. It runs on the executor thread, and the Boolean
    * it returns may be null.
    */
   private static final Boolean evaluateCallbackWithMetadata(EvaluationCallback listener, ReportSnapshot metadata) {
      Intrinsics.checkNotNullParameter(listener, "$this_runCatching");
      Intrinsics.checkNotNullParameter(metadata, "$metadata");
      return listener.evaluate(metadata);
   }

   /**
    * Warns on every evaluate call while the flag is off, even when no listener is set.
    */
   private final void checkCallbackEnabled() {
      if (!this.configurations.isCallbackEnabled()) {
         Logger.warn$default("The callback evaluation isn't enabled as it seems to be disabled for your Instabug company account. Please, contact support to switch it on for you.", "IBG-SR", false, 2, null);
      }
   }

   private final void logEvaluationError(Throwable error) {
      if (error instanceof TimeoutException) {
         Logger.warn$default("the session Replay evaluation callback Timeout", "IBG-SR", false, 2, null);
      } else {
         Logger.error("The session replay evaluation callback crashed during the evaluation. Returning default state true.", error, "IBG-SR");
      }
   }

   @Override
   public boolean evaluate(ReportSnapshot metadata) {
      Intrinsics.checkNotNullParameter(metadata, "metadata");
      // The getter is invoked on each call, so a listener set or cleared later is picked up.
      EvaluationCallback listener = (EvaluationCallback) this.userSyncListenerGetter.invoke();
      Boolean result = null;
      if (listener == null || !this.configurations.isCallbackEnabled()) {
         listener = null;
      }
      this.checkCallbackEnabled();
      if (listener != null) {
         EvaluationCallback callback = listener;
         try {
            // Blocks up to timeoutSeconds; with the 10-second default, a callback taking 12
            // seconds yields a TimeoutException. The submitted task is not cancelled on timeout
            // and may keep running on the executor.
            result = this.executor.submit(() -> evaluateCallbackWithMetadata(callback, metadata)).get(this.timeoutSeconds, TimeUnit.SECONDS);
         } catch (Throwable e) {
            // A callback exception arrives wrapped in ExecutionException, so it takes the error
            // branch rather than the timeout branch.
            this.logEvaluationError(e);
            // A crashed or timed-out callback keeps the session.
            result = Boolean.TRUE;
         }
      }
      // A null result, from no usable listener or a callback returning null, maps to true.
      return result != null ? result : true;
   }
}
