package app.cache;

import app.tracing.Span;

/**
 * Keeps the screens' loading spans until their UI traces take them.
 */
public interface CacheHandler {
    /**
     * Keeps the span, with the given timestamp, until its UI trace takes it.
     */
    void store(Span span, long timestamp);

    void clear();
}
