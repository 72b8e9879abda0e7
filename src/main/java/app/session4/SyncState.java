/*
 * States a sync can be in: running, offline, ready for sync, or synced.
 */
package app.session4;

public enum SyncState {
    RUNNING,
    OFFLINE,
    READY_FOR_SYNC,
    SYNCED
}
