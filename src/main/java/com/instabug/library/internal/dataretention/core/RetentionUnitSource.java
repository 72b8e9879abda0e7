package com.instabug.library.internal.dataretention.core;

import java.util.Collection;

/**
 * Supplies the retention units (RetentionUnit) to clean.
 */
public interface RetentionUnitSource {
    /**
     * Its elements are the retention units the cleaner reads.
     */
    Collection getUnits();
}
