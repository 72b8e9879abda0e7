/*
 * Holds one WebView trace as an immutable value: a url, a start time and a duration in
 * microseconds, a full-screen flag and an optional vitals JSON string. equals and hashCode cover
 * all five fields and allow vitalsJson to be null, so instances can serve as map keys or set
 * members.
 */
package app.perf.webview;

import kotlin.jvm.internal.Intrinsics;

/**
 * Cached data of a WebView trace.
 */
public final class WebViewCacheModel {

    private final String url;
    private final long startTimestampMicro;
    private final long durationMicro;
    private final boolean isFullScreen;
    private final String vitalsJson;

    public WebViewCacheModel(
            String url,
            long startTimeStampMicro,
            long durationMicro,
            boolean isFulScreen,
            String vitalsJsonObject) {
        // A null url is rejected with an exception before any field is set.
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.startTimestampMicro = startTimeStampMicro;
        this.durationMicro = durationMicro;
        this.isFullScreen = isFulScreen;
        this.vitalsJson = vitalsJsonObject;
    }

    public final long getDurationMicro() {
        return durationMicro;
    }

    public final long getStartTimestampMicro() {
        return startTimestampMicro;
    }

    public final String getUrl() {
        return url;
    }

    public final String getVitalsJson() {
        return vitalsJson;
    }

    public final boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || !(other instanceof WebViewCacheModel)) {
            return false;
        }
        WebViewCacheModel data = (WebViewCacheModel) other;
        // Intrinsics.areEqual treats two nulls as equal, which matters only for vitalsJson, since
        // url is never null.
        if (!Intrinsics.areEqual(this.url, data.url)) {
            return false;
        }
        if (this.startTimestampMicro != data.startTimestampMicro) {
            return false;
        }
        if (this.durationMicro != data.durationMicro) {
            return false;
        }
        if (this.isFullScreen != data.isFullScreen) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vitalsJson, data.vitalsJson)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the usual 31-multiplier chain. A null vitalsJson contributes 0
        // and isFullScreen contributes 1 or 0, which keeps the hash consistent with equals.
        return ((((((url.hashCode() * 31 + Long.hashCode(startTimestampMicro)) * 31 + Long.hashCode(durationMicro)) * 31 + (isFullScreen ? 1 : 0)) * 31) + (vitalsJson == null ? 0 : vitalsJson.hashCode())));
    }

    @Override
    public String toString() {
        // The labels follow the constructor's parameter names, not the field names.
        return "WebViewCacheModel(url=" + url + ", startTimeStampMicro=" + startTimestampMicro + ", durationMicro=" + durationMicro + ", isFulScreen=" + isFullScreen + ", vitalsJsonObject=" + vitalsJson + ")";
    }

}
