/*
 * Immutable pair of a state event and the one it replaced, handed to each AppStateListener;
 * previous may be null before any state has been recorded.
 */
package app.state;

import app.lifecycle.StateEvent;

public final class AppStateChange {
   private final StateEvent current;
   private final StateEvent previous;

   public AppStateChange(StateEvent current, StateEvent previous) {
      this.current = current;
      this.previous = previous;
   }

   public final StateEvent getCurrent() {
      return this.current;
   }

   public final StateEvent getPrevious() {
      return this.previous;
   }
}
