package com.instabug.library;

/**
 * A report handler the host app hands to the SDK's facade (kept by FeedbackConfig).
 */
public interface x_2 {
    /** The repro-steps modes the app set, by feature code; none unless the handler tells. */
    default java.util.Map getModes() {
        return java.util.Collections.emptyMap();
    }
}
