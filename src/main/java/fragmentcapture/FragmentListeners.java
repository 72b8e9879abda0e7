/*
 * Keeps a process-wide registry of fragment lifecycle listeners in one static synchronized set,
 * reachable through the Companion singleton. FragmentCaptureFeature adds its listener on start and
 * removes it on stop or disable.
 */
package fragmentcapture;

import app.sdk.di.ServiceLocator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class FragmentListeners {

	public static final FragmentListeners.Companion Companion = new FragmentListeners.Companion((DefaultConstructorMarker)null);

	/**
	 * A single add, remove or contains call is thread-safe. Iterating the set, though, needs a
	 * synchronized block on the set itself, as Collections.synchronizedSet requires.
	 */
	private static final Set listeners = Collections.synchronizedSet(new HashSet());

	private static final Logger logger = ServiceLocator.createLogger();

	public static final class Companion {

		private Companion() {
		}

		/**
		 * Returns the live shared set, not a copy, so changes through it affect every caller.
		 */
		public final Set getListeners() {
			return FragmentListeners.listeners;
		}

		public final void addListener(final FragmentsLifecycleListener fragmentsLifecycleListener) {
			Intrinsics.checkNotNullParameter(fragmentsLifecycleListener, "listener");
			Set fragmentsListeners = this.getListeners();
			fragmentsListeners.add(fragmentsLifecycleListener);
		}

		public final void removeListener(final FragmentsLifecycleListener fragmentsLifecycleListener) {
			Intrinsics.checkNotNullParameter(fragmentsLifecycleListener, "listener");
			Set fragmentsListeners = this.getListeners();
			fragmentsListeners.remove(fragmentsLifecycleListener);
		}

		/**
		 * Only delegates to the private constructor; the marker argument is unused.
		 */
		public Companion(final DefaultConstructorMarker marker) {
			this();
		}

	}

}
