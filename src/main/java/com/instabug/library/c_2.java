package com.instabug.library;

/**
 * Whether a feature of the SDK is on.
 */
public enum c_2 {
    ENABLED,
    DISABLED
}
