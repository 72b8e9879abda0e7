/*
 * Keeps one WebViewTraceFlow per UI trace id in the injected map and routes span events to it.
 * saveEvent drops everything while tracing is disabled and ignores spans of depth 5 or more.
 * Otherwise it passes the span to the trace's flow, stores any resolved span through saveEvent
 * again, and removes the flow once the event reports isEnabled. Removing a flow asks it for a
 * record. A non-null record that passes the full-screen or partial-view check is converted to a
 * model and handed to the saver.
 */
package app.webview.trace;

import conversion.Converter;
import app.perf.webview.WebViewCacheModel;
import app.perf.webview.WebViewCacheSource;
import app.sdk.di.Provider;
import app.span2.TimedSpan;
import app.obvazo.config.WebViewTraceConfig;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class WebViewTraceRepositoryImpl implements WebViewTraceRepository {
    public static final Companion companion = new Companion(null);
    private final WebViewTraceSaver handler;
    /**
     * Live flows keyed by boxed Long UI trace id; this class only reads and removes entries.
     */
    private final Map traces;
    private final WebViewTraceConfig configurations;
    private final Converter mapper;
    private final Provider modelWrapperProvider;

    public WebViewTraceRepositoryImpl(
            WebViewTraceConfig configurations,
            WebViewTraceSaver handler,
            Provider modelWrapperProvider,
            Converter mapper,
            Map traces
    ) {
        this.configurations = configurations;
        this.handler = handler;
        this.modelWrapperProvider = modelWrapperProvider;
        this.mapper = mapper;
        this.traces = traces;
    }

    /**
     * Returns null when the mapper yields no model, which makes removeTrace skip saving.
     */
    private Pair toModelPair(WebViewCacheSource trace) {
        WebViewCacheModel model = (WebViewCacheModel) mapper.convert(trace);
        return model != null ? new Pair(model, Long.valueOf(trace.getTimeMicros())) : null;
    }

    private void recordEvent(TimedSpan event, long traceId) {
    }

    /**
     * A trace with no flow in the map ignores the event. A non-null resolved span is fed back
     * through saveEvent, so it passes the enabled and depth checks again and reaches the same
     * flow.
     */
    private void applyEvent(Map traces, long milaTiaId, TimedSpan event) {
        WebViewTraceFlow flow = (WebViewTraceFlow) traces.get(Long.valueOf(milaTiaId));
        if (flow != null) {
            TimedSpan updatedSpan = flow.processEvent(event);
            if (updatedSpan != null) {
                saveEvent(milaTiaId, updatedSpan);
            }
        }
    }

    private void saveModel(Pair data) {
        handler.saveTrace((WebViewCacheModel) data.getFirst(), ((Number) data.getSecond()).longValue());
    }

    /**
     * As a side effect, a disabled config empties the whole map, so flows gathered before tracing
     * was turned off are dropped without being saved.
     */
    private boolean isEnabled() {
        boolean enabled = configurations.isTraceAllowed();
        if (!enabled) {
            traces.clear();
        }
        return enabled;
    }

    private void endTraceIfFinished(TimedSpan event, long traceId) {
        // A finished event removes its flow after applyEvent has processed it.
        if (event.isEnabled()) {
            removeTrace(traces, traceId);
        }
    }

    /**
     * Saves the flow's record if there is one, then removes the map entry whether or not a flow or
     * record existed.
     */
    private void removeTrace(Map traces, long milaTiaId) {
        WebViewTraceFlow flow = (WebViewTraceFlow) traces.get(Long.valueOf(milaTiaId));
        if (flow != null) {
            WebViewCacheSource record = flow.createRecord();
            if (record != null && shouldTrack(record)) {
                Pair data = toModelPair(record);
                if (data != null) {
                    saveModel(data);
                }
            }
        }
        traces.remove(Long.valueOf(milaTiaId));
    }

    private boolean shouldTrack(WebViewCacheSource trace) {
        boolean partialEnabled = configurations.isPartialViewEnabled();
        // Partial-view mode keeps every record. Otherwise only records whose getFullScreen is
        // exactly TRUE pass, so a null flag counts as not full screen.
        return partialEnabled || Intrinsics.areEqual(trace.getFullScreen(), Boolean.TRUE);
    }

    @Override
    public void saveEvent(long milaTiaId, TimedSpan event) {
        if (!isEnabled()) return;
        // Depth 5 and deeper is dropped before any flow sees it, while depth 4 is still processed.
        if (event.getDepth() >= 5) {
            return;
        }
        recordEvent(event, milaTiaId);
        applyEvent(traces, milaTiaId, event);
        endTraceIfFinished(event, milaTiaId);
    }

    @Override
    public void deleteTraces(long milaTiaId) {
        if (!isEnabled()) return;
        // The flows of the trace id are collected first and removed after, so the map isn't
        // changed while it is walked.
        ArrayList toRemove = new ArrayList();
        for (Map.Entry entry : ((Iterable<Map.Entry>) traces.entrySet())) {
            WebViewTraceFlow flow = (WebViewTraceFlow) entry.getValue();
            WebViewCacheSource record = flow.createRecord();
            if (((Number) entry.getKey()).longValue() == milaTiaId) {
                toRemove.add(entry);
            }
        }

        // The default capacity of 10 applies only when the argument is not a Collection, so here
        // the list's size is used.
        ArrayList traceIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(toRemove, 10));
        for (Map.Entry entry : (Iterable<Map.Entry>) toRemove) {
            long traceId = ((Number) entry.getKey()).longValue();
            traceIds.add(Long.valueOf(traceId));
        }

        Iterator iterator = traceIds.iterator();
        while (iterator.hasNext()) {
            long traceId = ((Number) iterator.next()).longValue();
            // Each removal goes through removeTrace, so a matching flow's record is saved before
            // its entry is removed, the same as when a trace ends.
            removeTrace(traces, traceId);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
