package app.ratelimit;

/**
 * Limits how often the APM's requests go out.
 */
public interface RateLimiter {
}
