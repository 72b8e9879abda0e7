package com.instabug.library.internal.dataretention.core;

/**
 * A unit of data kept under a retention policy.
 */
public abstract class d_2 {

    public abstract RetentionPolicy getPolicy();

    /**
     * The policy, as the strategy the cleaners apply.
     */
    public a_2 a() {
        return getPolicy();
    }
}
