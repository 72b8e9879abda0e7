package com.instabug.library.internal.dataretention.core;

import java.util.Collection;

/**
 * A cleaner: collects the disposals (c_2) due in the units its source (e_2) supplies.
 */
public abstract class b_2 {
    protected final e_2 a;

    protected b_2(e_2 source) {
        this.a = source;
    }

    public abstract Collection a();
}
