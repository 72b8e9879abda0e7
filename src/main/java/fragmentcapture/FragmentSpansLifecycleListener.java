package fragmentcapture;

import app.sdk.di.Provider;
import app.session3.SessionRepository;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class FragmentSpansLifecycleListener
	implements FragmentsLifecycleListener {

	private final Provider fragmentSpansHandlerProvider;

	private final SessionRepository sessionHandler;

	private final HashMap spansByFragment = new HashMap();


	public FragmentSpansLifecycleListener(
		Provider fragmentSpansHandlerProvider,
		SessionRepository sessionHandler
	) {
		Intrinsics.checkNotNullParameter(fragmentSpansHandlerProvider, "fragmentSpansHandlerProvider");
		Intrinsics.checkNotNullParameter(sessionHandler, "sessionHandler");

		this.fragmentSpansHandlerProvider = fragmentSpansHandlerProvider;
		this.sessionHandler = sessionHandler;
	}

	@Override
	public void clearSpans() {
		// Clearing runs under the same lock as other uses of the map, so spans are not lost
		// partway through an update.
		synchronized (this) {
			this.spansByFragment.clear();
			Unit unit = Unit.INSTANCE;
		}
	}

}
