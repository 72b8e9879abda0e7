/*
 * Exposes a SyncRecord together with its last sync time as a long.
 */
package app.rules;

public interface SyncableRecord {
    SyncRecord getRecord();

    long getLastSyncTime();
}
