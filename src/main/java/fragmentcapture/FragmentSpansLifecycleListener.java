/*
 * Builds one span per fragment instance out of its lifecycle events and hands the span to the span
 * repository once the fragment reaches "resumed". In-progress spans live in spansByFragment, keyed
 * by the fragment object and guarded by locking on this. clearSpans discards all of them.
 */
package fragmentcapture;

import app.sdk.di.Provider;
import app.session3.SessionRepository;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.model.SpanRecord;
import app.session.Session;
import app.span.SpanRepository;

public final class FragmentSpansLifecycleListener
	implements FragmentsLifecycleListener {

	private final Provider fragmentSpansHandlerProvider;

	private final SessionRepository sessionHandler;

	/**
	 * Each value is an Object[] of {SpanRecord, Long start time in monotonic microseconds}. A
	 * fragment that never resumes keeps its entry until clearSpans runs.
	 */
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
		synchronized (this) {
			this.spansByFragment.clear();
			Unit unit = Unit.INSTANCE;
		}
	}

	/**
	 * A fragment's span runs from its first lifecycle step to its resumption, each step an event
	 * (its start and its time since the span's start, microseconds); the resumed span goes to the
	 * APM session running then.
	 */
	@Override
	public void onLifecycleEvent(Object fragment, String event) {
		// The monotonic clock gives the offsets, and the wall clock gives the timestamps. Example:
		// a span started at now=1,000,000 and an event at now=1,250,000 gives an offset of 250,000
		// µs (250 ms).
		long now = TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
		long wallNow = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
		SpanRecord finished = null;
		synchronized (this) {
			Object[] span = (Object[]) spansByFragment.get(fragment);
			if (span == null) {
				// The first event for a fragment creates the record, named after the fragment's
				// simple class name, so that first event gets an offset of 0.
				span = new Object[]{new SpanRecord(fragment.getClass().getSimpleName(), wallNow), now};
				spansByFragment.put(fragment, span);
			}
			SpanRecord record = (SpanRecord) span[0];
			record.getSpans().add(new SpanRecord.SpanEvent(event, wallNow, now - (Long) span[1]));
			// This is an exact, case-sensitive match. Removing the entry makes the fragment's next
			// event start a fresh span.
			if ("resumed".equals(event)) {
				spansByFragment.remove(fragment);
				finished = record;
			}
		}
		// The session and repository are looked up outside the lock. If either is null, the
		// finished span is lost, because it has already been removed from the map.
		Session session = sessionHandler.getCurrentSession();
		SpanRepository handler = (SpanRepository) fragmentSpansHandlerProvider.invoke();
		if (finished != null && session != null && handler != null) {
			handler.saveSpan(session.getId(), finished);
		}
	}
}
