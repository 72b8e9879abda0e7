/*
 * Maps a state event to its Kotlin class, returning null for a null event; AppStateBus passes the
 * singleton INSTANCE as the key function to distinctUntilChanged.
 */
package app.state;

import app.lifecycle.StateEvent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

final class AppStateClassResolver extends Lambda implements Function1 {
   public static final AppStateClassResolver INSTANCE = new AppStateClassResolver();

   AppStateClassResolver() {
      super(1);
   }

   public final KClass resolve(StateEvent event) {
      KClass eventClass;
      if(event != null) {
         eventClass = Reflection.getOrCreateKotlinClass(event.getClass());
      } else {
         eventClass = null;
      }

      return eventClass;
   }

   @Override
   public Object invoke(Object event) {
      // Untyped Function1 entry point; a non-StateEvent argument fails the cast with
      // ClassCastException.
      return this.resolve((StateEvent)event);
   }
}
