package com.instabug.library;

/**
 * Starts the upload of what is ready for sync.
 */
public interface SyncCoordinator {
    /**
     * Starts an upload of what is ready now; anything ready later needs another call.
     */
    void triggerSync();
}
