/*
 * Builds a WebViewCacheModel from a WebViewCacheSource and returns null unless the url, start
 * time, end time and full-screen flag are all present. The injected converter turns the vitals map
 * into a string.
 */
package app.perf.webview;

import kotlin.jvm.internal.Intrinsics;

import app.apm.TimeCapture;

import conversion.Converter;

/**
 * Functional implementation used to create a {@link WebViewCacheModel} from a {@link WebViewCacheSource}.
 */
public final class WebViewCacheModelMapper implements Converter {

    private final Converter vitalsJsonMapper;

    public WebViewCacheModelMapper(Converter vitalsJsonMapper) {
        Intrinsics.checkNotNullParameter(vitalsJsonMapper, "vitalsJsonMapper");
        this.vitalsJsonMapper = vitalsJsonMapper;
    }

    @Override
    public Object convert(Object o) {
        return toModel((WebViewCacheSource) o);
    }

    public WebViewCacheModel toModel(WebViewCacheSource from) {
        Intrinsics.checkNotNullParameter(from, "from");
        String url = from.getUrl();
        if (url != null) {
            TimeCapture startTime = from.getStartTime();
            if (startTime != null) {
                TimeCapture endTime = from.getEndTime();
                if (endTime != null) {
                    Boolean isFullScreen = from.getFullScreen();
                    if (isFullScreen != null) {
                        boolean isFullScreenValue = isFullScreen;
                        // The duration is the end capture measured against the start capture. The
                        // converter's result is cast to String, so any other type throws
                        // ClassCastException, and VitalsJsonMapper may return null here.
                        return new WebViewCacheModel(url, startTime.getWallStartMicros(), endTime.elapsedMicros(startTime), isFullScreenValue, (String) vitalsJsonMapper.convert(from.getVitals()));
                    }
                }
            }
        }
        return null;
    }

}
