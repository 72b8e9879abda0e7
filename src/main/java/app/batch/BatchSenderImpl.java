/*
 * sync hops from the database executor to a named sync executor. sendAll reads the sessions the
 * repository filters and cuts them into batches. send copies each session's counts, updates and
 * serializes it, delivers the batch, and reports whether it was accepted. A batch is deleted only
 * inside the success callback, and the sent flag is read as soon as deliverResults returns. So a
 * batch counts as sent only if that callback ran before deliverResults returned; otherwise the
 * sync stops after that batch.
 */
package app.batch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.model.SessionModel;
import app.netlog.NetworkLogFlusher;
import app.network.NetworkRequest;
import app.prefs.SettingsSource;
import app.sdk.di.ServiceLocator;
import app.session3.SessionRepository;
import com.instabug.apm.SessionFeatureDataUpdater;
import concurrent.DbExecutor;

/**
 * Sends the ended APM sessions, oldest first, in batches of the features' "sessions_batch_size"
 * (10 by default), one batch after the other on the APM's sync thread. A sent batch's sessions
 * and counts are deleted; a batch that fails stays for the next sync, and the sync stops there.
 */
public final class BatchSenderImpl implements BatchSender {
    private static final int DEFAULT_BATCH_SIZE = 10;

    /** Runs after the database's work queued so far (an ended session's save), then sends. */
    @Override
    public void sync() {
        // The inner execute keeps the network work off the database executor once the queued
        // database work is done.
        DbExecutor.getDefaultExecutor().execute(() -> DbExecutor.getNamedExecutor("apm-sessions-sync").execute(this::sendAll));
    }

    private void sendAll() {
        SessionRepository repository = ServiceLocator.getRequestPipeline();
        List ready = repository.filterSessions(repository.getAllSessions());
        // Math.max(1, …) stops a setting of 0 or below from freezing the loop. Example: 25 ready
        // sessions with a size of 10 give the batches 0–9, 10–19 and 20–24.
        int batchSize = Math.max(1, ServiceLocator.getSdkConfig().getApmFeatures().optInt("sessions_batch_size", DEFAULT_BATCH_SIZE));
        for (int from = 0; from < ready.size(); from += batchSize) {
            // subList is a view of ready; the same view is what deleteSessions receives in the
            // callback.
            if (!send(repository, ready.subList(from, Math.min(ready.size(), from + batchSize)))) {
                return;
            }
        }
    }

    private boolean send(SessionRepository repository, List batch) {
        SessionFeatureDataUpdater updater = (SessionFeatureDataUpdater) ServiceLocator.getApmTracker();
        NetworkLogFlusher counters = ServiceLocator.getIdentityStore();
        List sessions = new ArrayList();
        try {
            for (Object item : batch) {
                SessionModel session = (SessionModel) item;
                // Counts are copied only when a counters store exists; otherwise the session keeps
                // its own counts.
                if (counters != null) {
                    copyCounts(counters, session);
                }
                updater.update(session);
                sessions.add(ServiceLocator.getSessionSerializer().serialize(session));
            }
        } catch (JSONException e) {
            ServiceLocator.createLogger().logError("APM sessions couldn't be written", e);
            // A session that can't be serialized abandons its whole batch and stops the sync, the
            // same as a failed send.
            return false;
        }
        SettingsSource droppedSessions = ServiceLocator.getConfigProvider();
        // A one-element array, because the anonymous callback can't assign to a local variable.
        final boolean[] sent = new boolean[1];
        ServiceLocator.getUserStore().deliverResults(sessions, new NetworkRequest.RequestCallback<Object, Throwable>() {
            @Override
            public void onSucceeded(Object response) {
                repository.deleteSessions(batch);
                // Resets the config provider's dropped-session state after a batch is delivered.
                droppedSessions.reset();
                sent[0] = true;
            }

            @Override
            public void onFailed(Throwable error) {
                ServiceLocator.createLogger().logError("Sending " + batch.size() + " APM sessions failed, they are kept for the next sync", error);
            }
        });
        return sent[0];
    }

    private static void copyCounts(NetworkLogFlusher counters, SessionModel session) {
        // Overwrites the session's six counters with the values kept under its id.
        app.model.CounterModel kept = counters.getCounters(session.getId());
        app.model.CounterModel counter = session.getCounter();
        counter.setTotalTraceCount(kept.getTotalTraceCount());
        counter.setDroppedTraceCount(kept.getDroppedTraceCount());
        counter.setTotalFlowCount(kept.getTotalFlowCount());
        counter.setDroppedFlowCount(kept.getDroppedFlowCount());
        counter.setWebViewTotal(kept.getWebViewTotal());
        counter.setWebViewCount(kept.getWebViewCount());
    }
}
