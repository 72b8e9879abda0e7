package com.instabug.library.internal.dataretention.core;

/**
 * How long the entries of a retention unit are kept.
 */
public interface RetentionStrategy {

    /**
     * The age in milliseconds past which an entry is disposed.
     */
    long getMaxAgeMillis();

    /**
     * Whether every entry is disposed, whatever its age.
     */
    boolean disposesAll();
}
