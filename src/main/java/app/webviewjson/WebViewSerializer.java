/*
 * Turns a trace's web views into a JSON array with one object per view, in list order. A null or
 * empty list gives null rather than an empty array.
 */
package app.webviewjson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.perf.webview.WebViewCacheModel;

/**
 * A UI trace's web views as the JSON they are sent with; null when there are none.
 */
public final class WebViewSerializer {
    public JSONArray toJsonArray(List webViews) throws JSONException {
        if (webViews == null || webViews.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (Object item : webViews) {
            // Each element must be a WebViewCacheModel; any other type throws ClassCastException.
            WebViewCacheModel webView = (WebViewCacheModel) item;
            JSONObject json = new JSONObject();
            json.put("u", webView.getUrl());
            json.put("st", webView.getStartTimestampMicro());
            json.put("dmus", webView.getDurationMicro());
            json.put("fs", webView.isFullScreen());
            // Vitals are held as JSON text and nested as an object. Text that doesn't parse throws
            // JSONException to the caller, and missing vitals leave out the vl key.
            if (webView.getVitalsJson() != null) {
                json.put("vl", new JSONObject(webView.getVitalsJson()));
            }
            array.put(json);
        }
        return array;
    }
}
