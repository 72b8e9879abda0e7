/*
 * Forwards each log it receives, whether through invoke or through append, to its store callback's
 * accept method, and stores nothing itself.
 */
package norlavo;

import kotlin.jvm.internal.Intrinsics;
import report.JsonConvertible;

public final class LogForwarder implements StoreFactoryHolder {
   private final StoreCallback store;

   public LogForwarder(StoreCallback store) {
      Intrinsics.checkNotNullParameter(store, "store");
      this.store = store;
   }

   public void append(JsonConvertible log) {
      Intrinsics.checkNotNullParameter(log, "log");
      this.store.accept(log);
   }

   @Override
   public void invoke(Object log) {
      this.append((JsonConvertible) log);
   }
}
