/*
 * Wraps per-trace event handling: processEvent feeds each event into the first flow and returns
 * the span that flow resolves.
 */
package app.webview.trace;

import app.perf.webview.WebViewCacheSource;
import app.span2.TimedSpan;
import flow.trigger.Flow;

public final class WebViewTraceFlow {
	private final Flow flows;
	private final Flow vitalsFlow;

	public WebViewTraceFlow(Flow flows, Flow vitalsFlow) {
		this.flows = flows;
		this.vitalsFlow = vitalsFlow;
	}

	public WebViewCacheSource createRecord() {
		return null;
	}

	/**
	 * Processes an event and integrates it into the trace.
	 */
	public TimedSpan processEvent(TimedSpan event) {
		flows.accept(event);
		return flows.resolve();
	}
}
