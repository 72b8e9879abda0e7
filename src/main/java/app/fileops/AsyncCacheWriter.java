package app.fileops;

import java.util.concurrent.Future;

/**
 * Cache writer that can also delete or read whole span sets.
 */
public interface AsyncCacheWriter extends CacheWriter {
    void deleteSpans(SpansSelector destination);

    Future retrieve(JsonSink data, SpansSelector destination);
}
