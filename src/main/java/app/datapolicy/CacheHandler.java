package app.datapolicy;

/**
 * Handles the APM's cache.
 */
public interface CacheHandler {
}
