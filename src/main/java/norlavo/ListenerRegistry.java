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
      // Not synchronized like addListener, so adding a listener while this loop runs can throw
      // ConcurrentModificationException.
      Iterator iterator = this.listeners.iterator();
      while (iterator.hasNext()) {
         ((StateListener) iterator.next()).setActive(isActive);
      }
   }
}
