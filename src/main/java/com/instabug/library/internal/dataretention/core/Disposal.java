package com.instabug.library.internal.dataretention.core;

/**
 * The disposal of one retained entry.
 */
public interface Disposal {
    /**
     * Runs only when the router's combined disposal runs.
     */
    void dispose();
}
