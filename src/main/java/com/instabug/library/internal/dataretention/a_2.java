package com.instabug.library.internal.dataretention;

import com.instabug.library.internal.dataretention.core.b_2;
import com.instabug.library.internal.dataretention.core.c_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The retention router: runs its cleaners (b_2) and disposes of what they collect. Built through
 * its builder (a_3): add the cleaners, then build.
 */
public final class a_2 {
    private final List<b_2> cleaners;

    private a_2(List<b_2> cleaners) {
        this.cleaners = cleaners;
    }

    public static a_3 a() {
        return new a_3();
    }

    /**
     * Collects the disposals due in every cleaner's units, as one disposal that runs them all.
     */
    public c_2 b() {
        final List<c_2> disposals = new ArrayList<>();
        for (b_2 cleaner : cleaners) {
            Collection due = cleaner.a();
            for (Object disposal : due) {
                disposals.add((c_2) disposal);
            }
        }
        return () -> {
            for (c_2 disposal : disposals) {
                disposal.dispose();
            }
        };
    }

    /** Gathers the cleaners of a router. */
    public static final class a_3 {
        private final List<b_2> cleaners = new ArrayList<>();

        public a_3 a(b_2 cleaner) {
            cleaners.add(cleaner);
            return this;
        }

        public a_2 b() {
            return new a_2(new ArrayList<>(cleaners));
        }
    }
}
