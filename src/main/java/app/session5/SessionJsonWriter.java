/*
 * Adds a summary object under ts to a session's JSON. It holds counts of traces and flows missing
 * for reasons other than the limit, counts dropped by the limit, and a timeline merged from the
 * converted execution traces and app flows. Nothing is written when the model has no counters, or
 * when stored flows plus total flow and trace counts sum to zero or less. Inside the summary, each
 * count key is written only when positive, and tl only when the merged array is non-empty.
 */
package app.session5;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import conversion.Converter;
import app.model.CounterModel;
import app.model.SessionModel;
import app.serialization.JsonContributor;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtilsKt;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class SessionJsonWriter implements JsonContributor {
    public static final Companion Companion = new Companion(null);
    private final Converter appFlowMapper;
    private final Converter executionTraceMapper;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SessionJsonWriter(Converter appFlowMapper, Converter executionTraceMapper) {
        Intrinsics.checkNotNullParameter(appFlowMapper, "appFlowMapper");
        Intrinsics.checkNotNullParameter(executionTraceMapper, "executionTraceMapper");
        this.appFlowMapper = appFlowMapper;
        this.executionTraceMapper = executionTraceMapper;
    }

    /**
     * Example: no stored flows with total flow and trace counts both 0 gives false, so writeTo
     * adds nothing, not even an empty summary.
     */
    private final boolean hasPendingChanges(CounterModel counters, int pendingFlowCount) {
        if (pendingFlowCount + counters.getTotalFlowCount() + counters.getTotalTraceCount() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void writeTo(SessionModel model, JSONObject sessionJsonObject) throws JSONException {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(sessionJsonObject, "sessionJsonObject");
        CounterModel counters = model.getCounterModel();
        if (counters != null) {
            List appFlows = model.getAppFlows();
            // A null flow list counts as zero stored flows.
            boolean pending = hasPendingChanges(counters, appFlows != null ? appFlows.size() : 0);
            JSONArray timeline = null;
            if (!pending) {
                counters = null;
            }
            if (counters != null) {
                // Trace counts: (missing traces not explained by the limit, traces dropped by the limit)
                int totalTraces = counters.getTotalTraceCount();
                Number totalTracesValue = totalTraces;
                // A total of zero or less skips the split and yields (0, 0).
                if (totalTraces <= 0) {
                    totalTracesValue = null;
                }
                Pair traceCounts;
                if (totalTracesValue != null) {
                    int traceTotal = totalTracesValue.intValue();
                    Collection traces = model.getExecutionTraces();
                    // Missing traces are the total minus those held in the model, and a null trace
                    // collection counts as zero held.
                    int missingTraces = traceTotal - (traces != null ? traces.size() : 0);
                    Number missingTracesValue = missingTraces;
                    // If the model holds as many traces as the total or more, nothing is missing
                    // and the pair stays (0, 0).
                    if (missingTraces <= 0) {
                        missingTracesValue = null;
                    }
                    if (missingTracesValue != null) {
                        Pair tracePair = TuplesKt.to(missingTracesValue.intValue(), counters.getDroppedTraceCount());
                        if (tracePair != null) {
                            // If more were dropped by the limit than are missing, the counts
                            // cannot be split, and both become zero. Example: total 10, 6 held and
                            // 3 dropped gives missing 4 and the pair (1, 3); with 5 dropped, the
                            // pair is (0, 0).
                            if (((Number) tracePair.getFirst()).intValue() < ((Number) tracePair.getSecond()).intValue()) {
                                tracePair = null;
                            }
                            if (tracePair != null) {
                                int missingCount = ((Number) tracePair.component1()).intValue();
                                int droppedCount = ((Number) tracePair.component2()).intValue();
                                traceCounts = TuplesKt.to(missingCount - droppedCount, droppedCount);
                                if (traceCounts == null) {
                                    traceCounts = TuplesKt.to(0, 0);
                                }
                            } else {
                                traceCounts = TuplesKt.to(0, 0);
                            }
                        } else {
                            traceCounts = TuplesKt.to(0, 0);
                        }
                    } else {
                        traceCounts = TuplesKt.to(0, 0);
                    }
                } else {
                    traceCounts = TuplesKt.to(0, 0);
                }
                int otherMissingTraces = ((Number) traceCounts.component1()).intValue();
                int droppedTraces = ((Number) traceCounts.component2()).intValue();

                // Flow counts: (missing flows not explained by the limit, flows dropped by the limit)
                int totalFlows = counters.getTotalFlowCount();
                Number totalFlowsValue = totalFlows;
                // Flows are split by the same rules as traces.
                if (totalFlows <= 0) {
                    totalFlowsValue = null;
                }
                Pair flowCounts;
                if (totalFlowsValue != null) {
                    int flowTotal = totalFlowsValue.intValue();
                    Collection flows = model.getAppFlows();
                    // If total and dropped came from SessionCacheUpdater's trim and the model
                    // still holds the trimmed list, missing equals dropped, so the pair is (0,
                    // dropped). Example: 10 flows trimmed to 4 gives missing 6 and the pair (0,
                    // 6).
                    int missingFlows = flowTotal - (flows != null ? flows.size() : 0);
                    Number missingFlowsValue = missingFlows;
                    if (missingFlows <= 0) {
                        missingFlowsValue = null;
                    }
                    if (missingFlowsValue != null) {
                        Pair flowPair = TuplesKt.to(missingFlowsValue.intValue(), counters.getDroppedFlowCount());
                        if (flowPair != null) {
                            // Example: total 8, 5 held and 2 dropped gives missing 3 and the pair
                            // (1, 2); with 4 dropped, the pair is (0, 0).
                            if (((Number) flowPair.getFirst()).intValue() < ((Number) flowPair.getSecond()).intValue()) {
                                flowPair = null;
                            }
                            if (flowPair != null) {
                                int missingCount = ((Number) flowPair.component1()).intValue();
                                int droppedCount = ((Number) flowPair.component2()).intValue();
                                flowCounts = TuplesKt.to(missingCount - droppedCount, droppedCount);
                                if (flowCounts == null) {
                                    flowCounts = TuplesKt.to(0, 0);
                                }
                            } else {
                                flowCounts = TuplesKt.to(0, 0);
                            }
                        } else {
                            flowCounts = TuplesKt.to(0, 0);
                        }
                    } else {
                        flowCounts = TuplesKt.to(0, 0);
                    }
                } else {
                    flowCounts = TuplesKt.to(0, 0);
                }
                int otherMissingFlows = ((Number) flowCounts.component1()).intValue();
                int droppedFlows = ((Number) flowCounts.component2()).intValue();
                // Trace and flow counts are added together, so the summary does not say which kind
                // each count came from.
                int otherMissingTotal = otherMissingTraces + otherMissingFlows;
                int droppedTotal = droppedTraces + droppedFlows;
                // Each converter gets the model's raw collection, which may be null, and merge
                // combines the two resulting arrays into one timeline.
                JSONArray mergedTimeline = JsonUtilsKt.merge((JSONArray) this.executionTraceMapper.convert(model.getExecutionTraces()), (JSONArray) this.appFlowMapper.convert(model.getAppFlows()));
                JSONObject summary = new JSONObject();
                Number otherMissingValue = otherMissingTotal;
                if (otherMissingTotal <= 0) {
                    otherMissingValue = null;
                }
                if (otherMissingValue != null) {
                    // dcsl holds the summed count missing for reasons other than the limit, and
                    // dcrl below holds the summed count dropped by the limit.
                    summary.put("dcsl", otherMissingValue.intValue());
                }
                Number droppedValue = droppedTotal;
                if (droppedTotal <= 0) {
                    droppedValue = null;
                }
                if (droppedValue != null) {
                    summary.put("dcrl", droppedValue.intValue());
                }
                // A null or empty merged array leaves tl out.
                if (mergedTimeline != null) {
                    if (mergedTimeline.length() > 0) {
                        timeline = mergedTimeline;
                    }
                    if (timeline != null) {
                        summary.put("tl", timeline);
                    }
                }
                // Written whenever the session has pending changes, even if all three keys were
                // left out and the summary is empty.
                sessionJsonObject.put("ts", summary);
            }
        }
    }
}
