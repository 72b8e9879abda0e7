package ratelimit;

import com.instabug.library.networkv2.RateLimitedException;

import kotlin.jvm.functions.Function1;

/**
 * Holds back a feature's uploads for a while after the server answered one with 429 (too many
 * requests); what was refused is handed to the feature's drop action.
 */
public final class RateLimiter {
    /** How long the server's limit is kept when its answer names no period. */
    static final long LIMIT_MILLIS = 60_000L;

    private final RateLimitedFeature feature;
    private final Function1 onLimited;
    private long limitedUntil;

    RateLimiter(RateLimitedFeature feature, Function1 onLimited) {
        this.feature = feature;
        this.onLimited = onLimited;
    }

    /** While limited, the item is dropped and true is answered. */
    public synchronized boolean isRateLimited(Object item) {
        if (System.currentTimeMillis() >= limitedUntil) {
            return false;
        }
        onLimited.invoke(item);
        return true;
    }

    /**
     * A 429 answer (RateLimitedException) starts the limit for the server's period and drops the
     * item (true); other errors are not handled here.
     */
    public synchronized boolean handleError(Throwable error, Object item) {
        if (!(error instanceof RateLimitedException)) {
            return false;
        }
        int period = ((RateLimitedException) error).getPeriod();
        limitedUntil = System.currentTimeMillis() + (period > 0 ? period * 1000L : LIMIT_MILLIS);
        onLimited.invoke(item);
        return true;
    }

    public synchronized void reset() {
        limitedUntil = 0L;
    }

    public static final class Factory {
        public static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public RateLimiter create(RateLimitedFeature feature, Function1 onLimited) {
            return new RateLimiter(feature, onLimited);
        }
    }
}
