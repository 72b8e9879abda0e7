package com.instabug.library.internal.dataretention.core;

/**
 * The disposal of one retained entry.
 */
public interface c_2 {
    void dispose();
}
