package norlavo;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps a list of distinct listeners and sends each one the active state.
 */
public final class ListenerRegistry implements ObservableStateListener {
   private final List listeners = new ArrayList<>();

   @Override
   public synchronized void addListener(StateListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      // A listener is added only once, by equals.
      if (!this.listeners.contains(listener)) {
         this.listeners.add(listener);
      }
   }

   @Override
   public void setActive(boolean isActive) {
      // Iterates a copy taken under the same lock as addListener, so listeners are called
      // outside the lock.
      Iterator iterator;
      synchronized (this) {
         iterator = new ArrayList<>(this.listeners).iterator();
      }
      while (iterator.hasNext()) {
         ((StateListener) iterator.next()).setActive(isActive);
      }
   }
}
