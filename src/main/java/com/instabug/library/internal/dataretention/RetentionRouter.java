package com.instabug.library.internal.dataretention;

import com.instabug.library.internal.dataretention.core.RetentionCleaner;
import com.instabug.library.internal.dataretention.core.Disposal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The retention router: runs its cleaners (RetentionCleaner) and disposes of what they collect. Built through
 * its builder (Builder): add the cleaners, then build.
 */
public final class RetentionRouter {
    private final List<RetentionCleaner> cleaners;

    private RetentionRouter(List<RetentionCleaner> cleaners) {
        this.cleaners = cleaners;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the disposals due in every cleaner's units, as one disposal that runs them all.
     */
    public Disposal collectDisposals() {
        // Disposals are only gathered here; nothing is disposed until the returned disposal runs.
        final List<Disposal> disposals = new ArrayList<>();
        for (RetentionCleaner cleaner : cleaners) {
            Collection due = cleaner.collectDisposals();
            for (Object disposal : due) {
                // Every element a cleaner returns must be a Disposal; anything else throws
                // ClassCastException here, before any disposal has run.
                disposals.add((Disposal) disposal);
            }
        }
        return () -> {
            // Disposals run in cleaner order; one that throws stops all the ones after it.
            for (Disposal disposal : disposals) {
                disposal.dispose();
            }
        };
    }

    /** Gathers the cleaners of a router. */
    public static final class Builder {
        private final List<RetentionCleaner> cleaners = new ArrayList<>();

        public Builder addCleaner(RetentionCleaner cleaner) {
            cleaners.add(cleaner);
            return this;
        }

        public RetentionRouter build() {
            // The router keeps its own copy, so cleaners added to the builder after build() never
            // reach it.
            return new RetentionRouter(new ArrayList<>(cleaners));
        }
    }
}
