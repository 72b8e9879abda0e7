/*
 * Adds storing of an analytics record to the async cache-writing and file-operation contracts.
 */
package app.monitoring;

import app.fileops.AsyncCacheWriter;
import app.fileops.FileOperationExecutor;

public interface SessionDataStore extends AsyncCacheWriter, FileOperationExecutor {
    void store(SRAnalytics analytics);
}
