/*
 * Runs one background store of a log for AsyncLogStore, so that a failure on the executor thread
 * does not escape. Anything thrown by storeLog is combined with the failure message, attached as
 * an exception and logged under the tag.
 */
package norlavo;

import app.config2.InstabugLog;
import concurrent.NamedExecutorService;
import attachments.AttachmentRegistry;
import report.JsonConvertible;
import util.ExceptionUtilsKt;

public final class StoreLogTask implements Runnable {
   final NamedExecutorService executor;
   final String tag;
   final String failureMessage;
   final AsyncLogStore owner;
   final JsonConvertible log;

   public StoreLogTask(NamedExecutorService executor, String tag, String failureMessage, AsyncLogStore owner, JsonConvertible log) {
      this.executor = executor;
      this.tag = tag;
      this.failureMessage = failureMessage;
      this.owner = owner;
      this.log = log;
   }

   @Override
   public final void run() {
      String tag = this.tag;
      String message = this.failureMessage;
      try {
         // The boolean result is discarded, so a false from storeLog is not reported here.
         AsyncLogStore.storeLog(this.owner, this.log);
      } catch (Throwable exception) {
         String errorMessage = ExceptionUtilsKt.combineMessage(message, exception);
         AttachmentRegistry.attachException(exception, errorMessage);
         InstabugLog.error(tag, errorMessage, exception);
      }
   }
}
