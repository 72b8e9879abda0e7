/*
 * Writes objects, and retrieves path-selected data into a JsonSink, returning a Future.
 */
package app.fileops;

import java.util.concurrent.Future;

public interface CacheWriter {
    Future retrieve(JsonSink data, PathSelector destination);

    void write(Object obj);
}
