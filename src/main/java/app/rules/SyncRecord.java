/*
 * Carries the mutable sync bookkeeping for one record of a given int type. This covers attempt and
 * retry counters, a batch index, first and last seen times, a sync timestamp, the enabled, sent,
 * archived and retryable flags, a SyncStatus and a TargetingRule. It is plain state with getters
 * and setters, and only the increment methods compute anything.
 */
package app.rules;

import java.io.Serializable;

public class SyncRecord implements Serializable {
    private int attempts;
    private int batchIndex;
    private boolean enabled;
    private long firstSeenAt;
    private long lastSeenAt;
    private String name;
    private boolean retryable;
    private int retryCount;
    private SyncStatus status;
    private boolean sent;
    private boolean archived;
    private long syncTimestamp;
    private int type;
    private TargetingRule rule;

    /**
     * A new record is disabled, not archived, retryable and NOT_AVAILABLE, with no attempts and an
     * empty TargetingRule; sent, name and the times keep Java defaults.
     */
    public SyncRecord(int type) {
        this.attempts = 0;
        this.type = type;
        this.enabled = false;
        this.archived = false;
        this.status = SyncStatus.NOT_AVAILABLE;
        this.retryable = true;
        this.rule = new TargetingRule();
        // Both start at -1, so the first increment of either gives 0.
        this.retryCount = -1;
        this.batchIndex = -1;
    }

    public void incrementAttempts() {
        // The same as setAttempts(getAttempts() + 1); past Integer.MAX_VALUE the int wraps.
        setAttempts(this.attempts + 1);
    }

    public boolean isSent() {
        return this.sent;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isArchived() {
        return this.archived;
    }

    public boolean isRetryable() {
        return this.retryable;
    }

    public int getType() {
        return this.type;
    }

    public void setBatchIndex(int batchIndex) {
        this.batchIndex = batchIndex;
    }

    public void setFirstSeenAt(long firstSeenAt) {
        this.firstSeenAt = firstSeenAt;
    }

    public void setStatus(SyncStatus status) {
        this.status = status;
    }

    public void setRule(TargetingRule rule) {
        this.rule = rule;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public int getBatchIndex() {
        return this.batchIndex;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setLastSeenAt(long lastSeenAt) {
        this.lastSeenAt = lastSeenAt;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getFirstSeenAt() {
        return this.firstSeenAt;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setSyncTimestamp(long syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public int getAttempts() {
        return this.attempts;
    }

    public long getLastSeenAt() {
        return this.lastSeenAt;
    }

    public long getSyncTimestamp() {
        return this.syncTimestamp;
    }

    public SyncStatus getStatus() {
        return this.status;
    }

    public TargetingRule getRule() {
        return this.rule;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Unlike incrementRetryCount, this returns nothing; read the new value with getBatchIndex.
     */
    public void incrementBatchIndex() {
        this.batchIndex++;
    }

    /**
     * Returns the value after the increment, for example 0 on the first call after construction.
     */
    public int incrementRetryCount() {
        this.retryCount++;
        return this.retryCount;
    }
}
