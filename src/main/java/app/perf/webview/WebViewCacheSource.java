package app.perf.webview;

import app.apm.TimeCapture;

import java.util.Map;

/**
 * Abstract class defining the source of the {@link WebViewCacheModel}.
 */
public abstract class WebViewCacheSource {

    /**
     * Gets the url of the webview.
     * @return The URL of the webview.
     */
    public abstract String getUrl();

    /**
     * Gets the start time capture of the webview trace.
     * @return The {@link TimeCapture} representing the start time.
     */
    public abstract TimeCapture getStartTime();

    /**
     * Gets the end time capture of the webview trace.
     * @return The {@link TimeCapture} representing the end time.
     */
    public abstract TimeCapture getEndTime();

    /**
     * Gets the time of the webview trace in microseconds.
     * @return The time of the webview trace in microseconds.
     */
    public abstract long getTimeMicros();

    /**
     * Gets whether the WebView content is in fullscreen mode.
     * @return True if the WebView content is in fullscreen mode, false otherwise.
     */
    public abstract Boolean getFullScreen();

    /**
     * Gets the map of vitals metrics.
     * @return The map of vitals metrics.
     */
    public abstract Map getVitals();

    /**
     * Returns whether the WebView trace is complete.
     * @return True if the WebView trace is complete, otherwise false.
     */
    public abstract boolean isComplete();
}
