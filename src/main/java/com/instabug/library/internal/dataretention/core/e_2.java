package com.instabug.library.internal.dataretention.core;

import java.util.Collection;

/**
 * Supplies the retention units (d_2) to clean.
 */
public interface e_2 {
    Collection e();
}
