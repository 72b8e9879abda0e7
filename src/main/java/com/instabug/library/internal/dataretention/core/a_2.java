package com.instabug.library.internal.dataretention.core;

/**
 * How long the entries of a retention unit are kept.
 */
public interface a_2 {

    /**
     * The age in milliseconds past which an entry is disposed.
     */
    long b();

    /**
     * Whether every entry is disposed, whatever its age.
     */
    boolean c();
}
