package com.instabug.library;

/**
 * Marks the SDK's own Activities, so that the SDK can tell them apart from the host app's.
 */
public interface SdkActivity {
}
