package ratelimit;

/**
 * A feature whose uploads the server may limit.
 */
public enum RateLimitedFeature {
    /**
     * Given to each RateLimiter when it is made.
     */
    SESSION_REPLAY
}
