package com.instabug.library.internal.dataretention.core;

import java.util.Collection;

/**
 * A cleaner: collects the disposals (Disposal) due in the units its source (RetentionUnitSource) supplies.
 */
public abstract class RetentionCleaner {
    protected final RetentionUnitSource source;

    protected RetentionCleaner(RetentionUnitSource source) {
        this.source = source;
    }

    /**
     * The router casts each element to Disposal, so each one must be a Disposal.
     */
    public abstract Collection collectDisposals();
}
