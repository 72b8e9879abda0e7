package ratelimit;

import kotlin.jvm.functions.Function1;

/**
 * Holds back a feature's uploads for a while after the server answered one with 429 (too many
 * requests); what was refused is handed to the feature's drop action.
 */
public final class RateLimiter {
    /** How long the server's limit is kept. */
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
        // A limitedUntil of 0 (never limited, or reset) is always past, so nothing is dropped.
        if (System.currentTimeMillis() >= limitedUntil) {
            return false;
        }
        // The drop action runs while this limiter's lock is held.
        onLimited.invoke(item);
        return true;
    }

    /** A 429 answer starts the limit and drops the item (true); other errors are not handled here. */
    public synchronized boolean handleError(Throwable error, Object item) {
        String message = error.getMessage();
        // Only a message ending in "code 429" counts; one ending in "code 4290" doesn't.
        if (message == null || !message.endsWith("code 429")) {
            return false;
        }
        // Each 429 restarts the minute: one at t=10,000 ms limits until 70,000 ms.
        limitedUntil = System.currentTimeMillis() + LIMIT_MILLIS;
        onLimited.invoke(item);
        return true;
    }

    public synchronized void reset() {
        // Ends any limit at once.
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
