/*
 * The three states of SyncRecord.getStatus; new records start at NOT_AVAILABLE.
 */
package app.rules;

public enum SyncStatus {
    READY_TO_SEND,
    NOT_AVAILABLE,
    SYNCED
}
