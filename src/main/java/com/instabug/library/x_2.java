package com.instabug.library;

/**
 * A report handler the host app hands to the SDK's facade (kept by FeedbackConfig).
 */
public interface x_2 {
}
