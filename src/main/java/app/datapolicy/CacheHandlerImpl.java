package app.datapolicy;

/**
 * Handles the APM's cache.
 */
public final class CacheHandlerImpl implements CacheHandler {
}
