/*
 * Builds WebVitalsEventListener instances that share one repository and executor and differ only
 * in their UI trace id.
 */
package app.webview.trace;

import app.factory.Factory;

import java.util.concurrent.Executor;

public final class WebVitalsListenerFactory implements Factory {
	private final WebViewTraceRepository repository;
	private final Executor executor;

	public WebVitalsListenerFactory(WebViewTraceRepository repository, Executor executor) {
		this.repository = repository;
		this.executor = executor;
	}

	@Override
	public Object create(Object arg) {
		// The argument must be a Number, or the cast throws ClassCastException. A fractional value
		// is truncated by longValue.
		return this.createListener(((Number) arg).longValue());
	}

	public WebVitalsEventListener createListener(long traceId) {
		WebVitalsEventListener listener = new WebVitalsEventListener(traceId, repository, executor);
		return listener;
	}
}
