/*
 * Stores JSON-convertible log entries for the current session, either synchronously through store
 * or in the background through accept, which queues a StoreLogTask on the named executor. Each
 * store first registers the log with the session data store and reports the returned status to the
 * monitor, and only a matching status goes on to the write. The write runs a LogFileWriter through
 * the directory provider and blocks on its result, then passes the written count to removeSession.
 * Failures of the write are reported to the monitor and turned into a false result.
 */
package norlavo;

import app.monitoring.SessionProcessingListener;
import concurrent.NamedExecutorService;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import report.JsonConvertible;
import util.ResultLoggingKt;

public final class AsyncLogStore implements LogStore {
   private final NamedExecutorService executor;
   private final SessionDirectoryProvider filesDirectory;
   private final SessionDataStore loggingController;
   private final SessionProcessingListener loggingMonitor;

   public AsyncLogStore(NamedExecutorService executor, SessionDirectoryProvider filesDirectory, SessionDataStore loggingController, SessionProcessingListener loggingMonitor) {
      Intrinsics.checkNotNullParameter(executor, "executor");
      Intrinsics.checkNotNullParameter(filesDirectory, "filesDirectory");
      Intrinsics.checkNotNullParameter(loggingController, "loggingController");
      Intrinsics.checkNotNullParameter(loggingMonitor, "loggingMonitor");
      this.executor = executor;
      this.filesDirectory = filesDirectory;
      this.loggingController = loggingController;
      this.loggingMonitor = loggingMonitor;
   }

   /**
    * Static bridge that lets StoreLogTask reach the private storeLog from outside the class.
    */
   public static final boolean storeLog(AsyncLogStore store, JsonConvertible log) {
      return store.storeLog(log);
   }

   private final boolean storeLog(JsonConvertible log) {
      // insertSession and onDataReady run outside the try below, so an exception from them reaches
      // the caller (store, or StoreLogTask.run) instead of becoming false.
      int status = this.loggingController.insertSession(log);
      this.loggingMonitor.onDataReady(log, status);
      // Only status 32 lets the log be written.
      if (status != 32) {
         return false;
      }
      Object result;
      try {
         boolean stored = false;
         // get() blocks the calling thread until the writer finishes, and any failure of the
         // submission or of the write is caught below.
         Integer written = (Integer) this.filesDirectory.submitWithCurrentDir(new LogFileWriter(log)).get();
         // The writer returns the bytes written plus one for the newline, so a 40-byte JSON gives
         // 41. A writer result of 0, when the log has no JSON, is still non-null and counts as
         // stored.
         if (written != null) {
            this.loggingController.removeSession(written.intValue());
            stored = true;
         }
         result = stored;
      } catch (Throwable e) {
         // The throwable is wrapped as a failed result, so the call below falls back to
         // Boolean.FALSE, while a success value passes through unchanged.
         result = ResultKt.createFailure(e);
         this.loggingMonitor.onError(e);
      }
      return (Boolean) ResultLoggingKt.logFailureOr$default(result, Boolean.FALSE, "Error while storing log in SR", false, "IBG-SR", 4, null);
   }

   @Override
   public boolean store(JsonConvertible log) {
      Intrinsics.checkNotNullParameter(log, "log");
      return this.storeLog(log);
   }

   @Override
   public void accept(JsonConvertible log) {
      Intrinsics.checkNotNullParameter(log, "log");
      NamedExecutorService executor = this.executor;
      // Returns at once, and the log is stored later on the executor; errors thrown there are
      // handled inside StoreLogTask.
      executor.executeNamed("SR-ordered-exec", new StoreLogTask(executor, "IBG-SR", "Failure while storing log", this, log));
   }
}
