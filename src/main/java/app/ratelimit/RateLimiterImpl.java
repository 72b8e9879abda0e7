package app.ratelimit;

/**
 * The APM's rate limiter.
 */
public final class RateLimiterImpl implements RateLimiter {
}
