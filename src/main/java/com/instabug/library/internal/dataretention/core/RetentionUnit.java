package com.instabug.library.internal.dataretention.core;

/**
 * A unit of data kept under a retention policy.
 */
public abstract class RetentionUnit {

    public abstract RetentionPolicy getPolicy();

    /**
     * The policy, as the strategy the cleaners apply.
     */
    public RetentionStrategy getStrategy() {
        // The strategy is always the policy itself, so overriding getPolicy changes both.
        return getPolicy();
    }
}
