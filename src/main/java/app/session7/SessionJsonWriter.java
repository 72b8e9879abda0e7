/*
 * Adds a "uis" object to a session's JSON when the session has items or a positive counter total.
 * writeTo serializes a non-empty item list through the mapper into "uil". writeCounts then adds
 * the retry counts and the web-view counts, writing each key only when its value is non-zero.
 */
package app.session7;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.CounterModel;
import app.model.SessionModel;
import app.serialization.JsonContributor;
import report.serial.ReportListSerializer;

public final class SessionJsonWriter implements JsonContributor {

    private final ReportListSerializer mapper;

    public SessionJsonWriter(ReportListSerializer mapper) {
        Intrinsics.checkNotNullParameter(mapper, "mapper");
        this.mapper = mapper;
    }


    private void writeCounts(JSONObject json, SessionModel model) throws JSONException {
        writeRetryCounts(json, model);
        writeWebViewCounts(json, model);
    }

    /**
     * Writes "dcrl" as the counter's count and "dcsl" as the remaining count for the item list's
     * size; a zero value leaves its key out, e.g. count 0 and remaining 3 write only "dcsl": 3.
     */
    private void writeRetryCounts(JSONObject json, SessionModel model) throws JSONException {
        CounterModel counter = model.getCounter();
        if (counter != null) {
            int dcrl = counter.getCount();
            Integer dcrl2 = dcrl;
            Integer nonZero = null;
            if (dcrl == 0) {
                dcrl2 = null;
            }
            if (dcrl2 != null) {
                dcrl = dcrl2.intValue();
                json.put("dcrl", dcrl);
            }
            List list = model.getItems();
            // A null item list counts as size 0.
            int dcsl = counter.getRemainingCount(list != null ? list.size() : 0);
            Integer dcsl2 = dcsl;
            if (dcsl != 0) {
                nonZero = dcsl2;
            }
            if (nonZero != null) {
                dcsl = nonZero.intValue();
                json.put("dcsl", dcsl);
            }
        }
    }

    /**
     * Follows the same pattern as the retry counts, using the web-view count and the web-view
     * remaining count under "wv_dcrl" and "wv_dcsl".
     */
    private void writeWebViewCounts(JSONObject json, SessionModel model) throws JSONException {
        CounterModel counter = model.getCounter();
        if (counter != null) {
            int wvDcrl = counter.getWebViewCount();
            Integer wvDcrl2 = wvDcrl;
            Integer nonZero = null;
            if (wvDcrl == 0) {
                wvDcrl2 = null;
            }
            if (wvDcrl2 != null) {
                wvDcrl = wvDcrl2.intValue();
                json.put("wv_dcrl", wvDcrl);
            }
            int wvDcsl = counter.getWebViewRemainingCount(model.getWebViewItems());
            Integer wvDcsl2 = wvDcsl;
            if (wvDcsl != 0) {
                nonZero = wvDcsl2;
            }
            if (nonZero != null) {
                wvDcsl = nonZero.intValue();
                json.put("wv_dcsl", wvDcsl);
            }
        }
    }

    @Override // app.serialization.JsonContributor
    public void writeTo(SessionModel model, JSONObject sessionJsonObject) throws JSONException {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(sessionJsonObject, "sessionJsonObject");
        List list = model.getItems();
        JSONArray serializeAll = null;
        if (list != null) {
            Intrinsics.checkNotNullExpressionValue(list, "it");
            // An empty list is treated like a null one, so no "uil" array is built for it.
            if (!(!list.isEmpty())) {
                list = null;
            }
            if (list != null) {
                serializeAll = this.mapper.serializeAll(list);
            }

        }
        CounterModel counter = model.getCounter();
        // The object exists when the counter total is above zero or items were serialized; total 0
        // with no items leaves the session JSON without "uis".
        JSONObject json = (counter != null && counter.getTotal() > 0 || serializeAll != null) ? new JSONObject() : null;
        if (json != null) {
            writeCounts(json, model);
            if (serializeAll != null) {
                json.put("uil", serializeAll);
            }
            // Counts go in before "uil", and put replaces any "uis" value already on the session
            // object.
            sessionJsonObject.put("uis", json);
        }
    }
}
