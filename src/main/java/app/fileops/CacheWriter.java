package app.fileops;

import java.util.concurrent.Future;

public interface CacheWriter {
    Future writeAsync(JsonSink data, PathSelector destination);

    void write(Object obj);
}
