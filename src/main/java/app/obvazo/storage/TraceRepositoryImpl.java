/*
 * Stores trace entries in a session store and keeps a flusher's counters in step with it, using
 * collaborators fetched from the service locator at construction. saveTrace adds the entry and
 * tracks one item when the save succeeded. It then reports the current stored count and records
 * the upload timestamp for the entry's id.
 */
package app.obvazo.storage;

import app.prefs.ConfigurationProvider;
import app.sdk.di.ServiceLocator;

import java.util.List;

import app.netlog.NetworkLogFlusher;
import app.store.SessionStore;
import traces.TraceConfig;

public class TraceRepositoryImpl implements TraceRepository {
    private final NetworkLogFlusher limiter = ServiceLocator.getIdentityStore();
    private final ConfigurationProvider metadataProvider = ServiceLocator.getSdkConfig();
    private final SessionStore storage = ServiceLocator.getCollectorRegistry();

    private void afterSave(String filter, TraceConfig configuration, long id) {
        long saveTimestamp;
        String identifier = configuration.getId();
        // An id of -1 marks a failed insert; either that or a null entry id skips both the count
        // report and the session update.
        if (!(id == -1 || identifier == null)) {
            reportCount(filter, identifier);
            saveTimestamp = this.metadataProvider.getUploadTimestamp(identifier);
            markUploaded(saveTimestamp, identifier);
        }
    }

    private void flushLimiter() {
        NetworkLogFlusher flusher = this.limiter;
        if (flusher != null) {
            flusher.flush();
        }
    }

    private void markUploaded(long got, String key) {
        this.storage.saveSession(got, key);
    }

    private void reportCount(String filter, String identifier) {
        if (this.limiter != null) {
            // The retention limit for the identifier is passed as the count's second argument; a
            // count of zero or less is not reported.
            int stored = countStored(filter, this.metadataProvider.getRetentionLimit(identifier), identifier);
            if (stored > 0) {
                this.limiter.report(filter, stored);
            }
        }
    }

    private int countStored(String key, long start, String tag) {
        return this.storage.count(key, start, tag);
    }

    @Override
    public List getTraces(String key) {
        return this.storage.listEntries(key);
    }

    @Override
    public long saveTrace(String part, TraceConfig item) {
        long saved = this.storage.addEntry(part, item);
        // The flusher may be null, and a failed insert (-1) is not tracked; afterSave still runs
        // and makes its own checks.
        if (!(this.limiter == null || saved == -1)) {
            this.limiter.track(part, 1);
        }
        afterSave(part, item, saved);
        return saved;
    }

    @Override
    public void clearTraces(String filter, boolean batch) {
        this.storage.remove(filter);
        // Only batch clears flush the flusher; clearAll always does, after flushing storage.
        if (batch) {
            flushLimiter();
        }
    }

    @Override
    public void clearAll() {
        this.storage.flush();
        flushLimiter();
    }
}
