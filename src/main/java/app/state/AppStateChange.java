package app.state;

import eventbus.AppStateEvent;

/**
 * Immutable pair of the new state and the state it replaces; previous is null for the first event.
 */
public final class AppStateChange {
   private final AppStateEvent current;
   private final AppStateEvent previous;

   public AppStateChange(AppStateEvent current, AppStateEvent previous) {
      this.current = current;
      this.previous = previous;
   }

   public final AppStateEvent getCurrent() {
      return this.current;
   }

   public final AppStateEvent getPrevious() {
      return this.previous;
   }
}
