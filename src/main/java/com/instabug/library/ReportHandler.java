package com.instabug.library;

/**
 * A report handler the host app hands to the SDK's facade (kept by FeedbackConfig).
 */
public interface ReportHandler {
    /** The repro modes the host app set, by feature, or null. */
    java.util.Map getConfigurations();

    /** The same modes, under the name the ANR delegate reads them by. */
    default java.util.Map getModes() {
        // Same map as getConfigurations(), so overriding that changes both.
        return getConfigurations();
    }
}
