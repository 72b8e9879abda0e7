/*
 * Builds the custom-traces part of an outgoing payload. getCustomTracesJson reads cached traces
 * from the report store only when trace settings exist and are enabled. It drops traces whose
 * duration is -1 and passes the rest to the payload builder taken from TraceManager. provide puts
 * the result under "custom_traces", using an empty JSON object when nothing was built. It passes
 * p_2.a a flag that is true in exactly that empty case.
 */
package app.trace2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.KeyValue;

import app.trace.CustomTrace;

import tracesettings.TraceSettings;
import tracesettings.TraceSettingsProvider;

import payloads.CustomTracesProvider;

import app.reports.ReportStore;

import xc.k_2;
import xc.p_2;

import traces.TraceManager;

public final class CustomTracesPayloadProvider implements CustomTracesProvider {

    private final PayloadBuilder payloadBuilder = TraceManager.INSTANCE.getPayloadBuilder();

    private final ReportStore getTraceCache() {
        return TraceManager.getReportStore();
    }

    public final JSONObject getCustomTracesJson() throws JSONException {
        ReportStore traceCache = getTraceCache();
        TraceSettings traceSettings = TraceSettingsProvider.INSTANCE.getSettings();
        JSONObject json = null;
        // Missing or disabled settings behave like an empty cache, so the result stays null.
        if (traceSettings == null || !traceSettings.isEnabled()) {
            traceCache = null;
        }
        if (traceCache != null) {
            List cachedTraces = traceCache.getTraces();
            if (cachedTraces != null) {
                // An empty cached list also gives null rather than a payload with no traces.
                if (cachedTraces.isEmpty()) {
                    cachedTraces = null;
                }
                if (cachedTraces != null) {
                    List traces = new ArrayList<>();
                    for (Object trace : cachedTraces) {
                        // For example, durations [120, -1, 40] leave two traces. If every trace
                        // has -1, the builder still gets an empty list and returns a payload.
                        if (((CustomTrace) trace).getDuration() != -1) {
                            traces.add(trace);
                        }
                    }
                    json = payloadBuilder.buildPayload(traces);
                }
            }
        }
        return json;
    }

    @Override // payloads.CustomTracesProvider
    public k_2 provide() throws JSONException {
        JSONObject customTraces = getCustomTracesJson();
        JSONObject payload = customTraces;
        if (payload == null) {
            payload = new JSONObject();
        }
        KeyValue keyValue = new KeyValue("custom_traces", payload);
        // The flag comes from the unsubstituted result, so it is true only when no traces payload
        // was built.
        return p_2.a(keyValue, customTraces == null);
    }
}
