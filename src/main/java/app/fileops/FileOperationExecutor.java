/*
 * Declares base-path setup, preparation, span submission, flushing and shutdown; the last three
 * return Futures.
 */
package app.fileops;

import java.util.concurrent.Future;

public interface FileOperationExecutor {
    Future flush();

    void prepare();

    void setBasePath(String path);

    Future shutdown();

    Future submitSpan(SpanDirectory spanDirectory);
}
