package app.prefs;

import org.json.JSONObject;

/**
 * The APM's settings, as the SDK's server last sent them in the features' "apm" section.
 */
public interface ConfigurationProvider {

    /** Keeps the features' "apm" section; null clears it. */
    void setApmFeatures(JSONObject apmFeatures);

    /** The features' "apm" section last kept, empty when none was. */
    JSONObject getApmFeatures();

    boolean isApmEnabled();

    /** The APM is on at the server and the SDK is on. */
    boolean isEnabled();

    boolean isSessionEnabled();

    /**
     * On when the session limit is above zero.
     */
    boolean isSessionLimitEnabled();

    /**
     * The most sessions kept.
     */
    int getMaxSessions();

    boolean isFragmentCaptureEnabled();

    int getSpanLimit();

    /**
     * In days.
     */
    int getRetentionAge();

    boolean isStateTrackingEnabled();

    /**
     * The store limit in the named section of the "apm" section.
     */
    int getRetentionLimit(String feature);

    /**
     * When the named feature last uploaded; 0 when it never did.
     */
    long getUploadTimestamp(String feature);

    /** When the last APM session ended (milliseconds). */
    void storeAttachments(long lastSessionEnd);

    /** UI traces: the feature, its automatic traces per screen, and custom traces. */
    boolean isUiTracesEnabled();

    /**
     * Automatic UI traces for each screen. They also need isUiTracesEnabled.
     */
    boolean isTraceEnabled();

    boolean isCustomUiTracesEnabled();

    /** Whether the running traces are left running when the feature's state changes. */
    boolean isTraceFlushDisabled();

    /** Slow and frozen frames in UI traces: whether they are counted, and their thresholds (microseconds). */
    boolean isFrameTrackingEnabled();

    /**
     * The slow-frame threshold.
     */
    float getDropThreshold();

    /**
     * The frozen-frame threshold. A frozen frame also counts as slow.
     */
    float getFrameTimeLimit();

    /** Screen loading: each screen's loading stages, with its UI trace. */
    boolean isScreenLoadingEnabled();
}
