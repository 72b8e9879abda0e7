/*
 * Reads the records marked READY_FOR_SYNC, splits them into chunks of the configured batch limit,
 * and turns each chunk into a batch whose equal values go once as top-level parameters beside each
 * session's remaining keys. Each batch is posted to /sessions/v3; on success its records are
 * deleted from the cache and a success result with their ids is published, on failure they stay
 * ready for the next run.
 */
package session.batching;

import app.lifecycle.DefaultSettings;
import sync.SyncResult;
import app.config2.InstabugLog;
import app.network.KeyValue;
import app.network.NetworkRequest;
import app.session4.SessionBatch;
import app.session4.SyncState;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;
import com.instabug.library.NetworkJob;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rating.SessionConfigurations;
import selvito.CacheManager;

/**
 * Sends the sessions that are ready for sync to the server, a batch of at most the batch limit
 * per request; the keys all sessions of a batch share go once, beside them. A sent batch leaves
 * the cache, a batch that failed stays ready for the next run.
 */
public final class SessionsSyncJob extends NetworkJob {
    private final CacheManager cache;
    private final NetworkManager networkManager;
    private final SessionConfigurations configurations;

    public SessionsSyncJob(CacheManager cache, NetworkManager networkManager, SessionConfigurations configurations) {
        this.cache = cache;
        this.networkManager = networkManager;
        this.configurations = configurations;
    }

    @Override
    public void start() {
        // start only queues syncReadySessions under the CORE key; the work happens when that job
        // runs.
        enqueueJob("CORE", this::syncReadySessions);
    }

    private void syncReadySessions() {
        List ready = cache.getSessions(SyncState.READY_FOR_SYNC);
        int batchLimit = configurations.getBatchLimit();
        // Example with limit 3 and seven ready records: chunks cover indexes 0 to 2, 3 to 5 and 6,
        // so the last batch holds one record.
        for (int from = 0; from < ready.size(); from += batchLimit) {
            try {
                send(toBatch(ready.subList(from, Math.min(ready.size(), from + batchLimit))));
            } catch (JSONException e) {
                InstabugLog.error("IBG-Core", "A kept session could not be read for sync", e);
            }
        }
    }

    private static SessionBatch toBatch(List records) throws JSONException {
        List sessions = new ArrayList();
        List ids = new ArrayList();
        for (Object record : records) {
            sessions.add(((JSONObject) record).optJSONObject("data"));
            ids.add(((JSONObject) record).optString("id"));
        }
        Map common = new LinkedHashMap();
        // Each chunk has at least one record, so the first session exists; only its keys can be
        // shared.
        JSONObject first = (JSONObject) sessions.get(0);
        Iterator keys = first.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // A key is shared only with two or more sessions, a non-null value in each, and equal
            // string forms: sessions {os: 14, id: a} and {os: 14, id: b} give common {os: 14} and
            // own parts {id: a} and {id: b}. A lone session keeps all its keys.
            boolean shared = sessions.size() > 1;
            for (Object session : sessions) {
                Object value = ((JSONObject) session).opt(key);
                shared = shared && value != null && String.valueOf(value).equals(String.valueOf(first.opt(key)));
            }
            if (shared) {
                common.put(key, first.opt(key));
            }
        }
        List stripped = new ArrayList();
        for (Object session : sessions) {
            JSONObject own = new JSONObject();
            Iterator sessionKeys = ((JSONObject) session).keys();
            while (sessionKeys.hasNext()) {
                String key = (String) sessionKeys.next();
                if (!common.containsKey(key)) {
                    // putOpt leaves out keys whose value is null.
                    own.putOpt(key, ((JSONObject) session).opt(key));
                }
            }
            stripped.add(own);
        }
        return new SessionBatch(common, stripped, ids, 0);
    }

    private void send(final SessionBatch batch) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder().endpoint("/sessions/v3").method("POST").type(1);
        // Each common key becomes its own request parameter; the stripped sessions go together as
        // one array under sessions.
        for (Object entry : batch.getCommonKeys().entrySet()) {
            builder.addParameter(new KeyValue((String) ((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue()));
        }
        builder.addParameter(new KeyValue("sessions", new JSONArray(batch.getSessions())));
        networkManager.doRequestOnSameThread(1, builder.build(), new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
            @Override
            public void onSucceeded(RequestResponse response) {
                // The records are deleted before publishing, so listeners find them already gone
                // from the cache.
                cache.deleteSessions(batch.getSessionIds());
                // The sessions' features (the replay) send their own data of the sessions now.
                DefaultSettings.INSTANCE.publish(new SyncResult.Success(batch.getSessionIds()));
            }

            @Override
            public void onFailed(Throwable error) {
                InstabugLog.error("IBG-Core", "Syncing " + batch.getSessionIds().size() + " sessions failed, they are kept for the next sync: " + error.getMessage(), error);
            }
        });
    }
}
