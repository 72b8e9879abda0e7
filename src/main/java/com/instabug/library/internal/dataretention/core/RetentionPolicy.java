package com.instabug.library.internal.dataretention.core;

/**
 * Keeps entries up to a maximum age, or none at all.
 */
public class RetentionPolicy implements RetentionStrategy {
    private final long maxAgeMillis;
    private final boolean disposeAll;

    /**
     * With disposeAll true, every entry goes, whatever maxAgeMillis says.
     */
    public RetentionPolicy(long maxAgeMillis, boolean disposeAll) {
        this.maxAgeMillis = maxAgeMillis;
        this.disposeAll = disposeAll;
    }

    @Override
    public long getMaxAgeMillis() {
        return maxAgeMillis;
    }

    @Override
    public boolean disposesAll() {
        return disposeAll;
    }
}
