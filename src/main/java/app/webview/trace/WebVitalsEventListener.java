/*
 * Turns web-vitals callbacks into named spans and hands them, through the injected executor, to
 * the repository under the UI trace id fixed at construction.
 */
package app.webview.trace;

import app.span2.NamedSpan;
import app.vitals.VitalsListener;

import java.util.concurrent.Executor;

public final class WebVitalsEventListener implements VitalsListener {
	private final long traceId;
	private final WebViewTraceRepository repository;
	private final Executor executor;

	public WebVitalsEventListener(long traceId, WebViewTraceRepository repository, Executor executor) {
		this.traceId = traceId;
		this.repository = repository;
		this.executor = executor;
	}

	private static void deliverEvent(WebVitalsEventListener listener, NamedSpan event) {
		listener.repository.saveEvent(listener.traceId, event);
	}

	private void post(NamedSpan event) {
		executor.execute(() -> deliverEvent(this, event));
	}

	@Override
	public void onCls(double value) {
		NamedSpan event = new NamedSpan("cls", value, null, 0, 12, null);
		post(event);
	}

	@Override
	public void onFid(double value) {
		// FID and LCP are multiplied by 1000 before being stored under the _mus names, so 16.5
		// becomes 16500.0. CLS above is passed unscaled.
		NamedSpan event = new NamedSpan("fid_mus", value * 1000, null, 0, 12, null);
		post(event);
	}

	@Override
	public void onLCP(double value) {
		NamedSpan event = new NamedSpan("lcp_mus", value * 1000, null, 0, 12, null);
		post(event);
	}
}
