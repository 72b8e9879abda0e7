/*
 * Fans app state events out to registered listeners, pairing each new event with the one before
 * it. subscribe attaches a Subscriber, once, to a shared event source filtered through
 * distinctUntilChanged keyed by event class. Every event it delivers is handed to the executor,
 * which notifies listeners and then records the event as the current state. Listeners sit in a
 * synchronized weak-keyed set, so the bus does not keep them alive, and currentState is read and
 * written under the bus's own lock.
 */
package app.state;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import app.distinct.DistinctKeyObserver;
import app.distinct.DistinctUntilChangedKt;
import app.lifecycle.StateEvent;
import app.events3.Disposable;
import app.events3.Listener;

import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class AppStateBus {
   /**
    * Starts null, so the first change delivered reports a null previous state.
    */
   private StateEvent currentState;
   private final Executor executor;
   private Disposable subscription;
   private final DistinctKeyObserver stateFlow;
   /**
    * Weakly held: a listener nobody else references can drop out without removeListener, so
    * callers must keep their own reference.
    */
   private final Set listeners;

   public AppStateBus(Executor executor) {
      Intrinsics.checkNotNullParameter(executor, "executor");
      this.executor = executor;
      this.stateFlow = DistinctUntilChangedKt.distinctUntilChanged(app.lifecycle.AppStateBus.INSTANCE, AppStateClassResolver.INSTANCE);
      Set synchronizedListeners = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
      Intrinsics.checkNotNullExpressionValue(synchronizedListeners, "synchronizedSet(Collecti\u2026etFromMap(WeakHashMap()))");
      this.listeners = synchronizedListeners;
   }

   public static final void dispatchState(AppStateBus bus, StateEvent event) {
      bus.dispatchAndUpdateCurrentState(event);
   }

   private final void dispatchAndUpdateCurrentState(StateEvent event) {
      AppStateBus bus = this;
      // Notification and the state update both run on the executor, not on the thread that
      // delivered the event.
      this.executor.execute(() -> {
         notifyListeners(bus, event);
      });
   }

   // Listeners get the new event together with the state it replaces; the state is updated afterwards.
   private static final void notifyListeners(AppStateBus bus, StateEvent event) {
      Intrinsics.checkNotNullParameter(bus, "this$0");
      // Iterating holds the set's own lock, as a synchronized set requires, so listeners added or
      // removed meanwhile wait until the loop ends.
      synchronized(bus.listeners) {
         Iterator iterator = bus.listeners.iterator();
         while(iterator.hasNext()) {
            ((AppStateListener)iterator.next()).onStateChanged(new AppStateChange(event, bus.getCurrentState()));
         }
      }

      bus.setCurrentState(event);
   }

   private final void setCurrentState(StateEvent state) {
      synchronized(this) {
         this.currentState = state;
      }
   }

   public final StateEvent getCurrentState() {
      StateEvent state;
      synchronized(this) {
         state = this.currentState;
      }

      return state;
   }

   public final void addListener(AppStateListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.listeners.add(listener);
   }

   /**
    * Idempotent: a second call while a subscription exists does nothing.
    */
   public final void subscribe() {
      if(this.subscription == null) {
         Subscriber subscriber = new Subscriber(this);
         this.subscription = this.stateFlow.subscribe(subscriber);
      }

   }

   public final void removeListenerSafely(AppStateListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.removeListener(listener);
   }

   public final void addListenerSafely(AppStateListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.addListener(listener);
   }

   public final void removeListener(AppStateListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.listeners.remove(listener);
   }

   /**
    * Bridges the event stream to the bus by casting each event to StateEvent and dispatching it.
    * Equality is defined by the function reference to dispatchAndUpdateCurrentState on the same
    * bus, so two subscribers for one bus compare equal.
    */
   static final class Subscriber implements Listener, FunctionAdapter {
      final AppStateBus bus;

      Subscriber(AppStateBus bus) {
         this.bus = bus;
      }

      @Override
      public final Function<?> getFunctionDelegate() {
         return new FunctionReferenceImpl(1, this.bus, AppStateBus.class, "dispatchAndUpdateCurrentState", "dispatchAndUpdateCurrentState(Lcom/instabug/library/core/eventbus/StateEvent;)V", 0);
      }

      public final void dispatch(StateEvent event) {
         AppStateBus.dispatchState(this.bus, event);
      }

      public boolean equals(Object other) {
         boolean same;
         if(other instanceof Listener && other instanceof FunctionAdapter) {
            same = Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
         } else {
            same = false;
         }

         return same;
      }

      public final int hashCode() {
         return this.getFunctionDelegate().hashCode();
      }

      @Override
      public void onEvent(Object event) {
         this.dispatch((StateEvent)event);
      }
   }
}
