package app.fileops;

import java.util.concurrent.Future;

/**
 * Cache writer that can also delete or write whole span sets.
 */
public interface AsyncCacheWriter extends CacheWriter {
    void deleteSpans(SpansSelector destination);

    Future scheduleWrite(JsonSink data, SpansSelector destination);
}
