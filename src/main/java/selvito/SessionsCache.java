/*
 * Persists sessions as one JSON array string in private preferences, each record holding a serial,
 * the id, the sync state's name, the session's map under data and, once marked, sr_evaluated.
 * Every method reads the whole array, edits it and writes it back under the instance lock, so
 * records stay in insertion order, oldest first. A separate map keeps the Session objects seen in
 * this process; getSessions with a Boolean returns only sessions found there, while the other
 * reads return the stored JSON records.
 */
package selvito;

import android.content.Context;
import android.content.SharedPreferences;

import app.session4.Session;
import app.session4.SyncState;

import com.instabug.library.ContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import locator.DefaultDataProvider;
import rating.SessionConfigurations;
import session.batching.BatchingCache;
import session.batching.BatchingFilter;

/**
 * The sessions cache in the SDK's preferences. An ended session waits (OFFLINE) until enough
 * ended sessions make a batch, or until the batching filter picks it earlier; then it is ready
 * for sync.
 */
public final class SessionsCache implements CacheManager, BatchingCache {
    private static SessionsCache instance;

    /** The sessions of this process, by id, as they were last kept. */
    private final Map<String, Session> sessions = new HashMap<>();

    private SessionsCache() {
    }

    /**
     * Created on first call; the lock keeps two threads from making two caches.
     */
    public static synchronized SessionsCache getInstance() {
        if (instance == null) {
            instance = new SessionsCache();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return ContextHolder.getApplicationContext().getSharedPreferences("sdk_sessions", Context.MODE_PRIVATE);
    }

    /**
     * Text that is not a JSON array reads as empty; the next write then stores only what was built
     * on that empty array.
     */
    private JSONArray read() {
        try {
            return new JSONArray(prefs().getString("sessions", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void write(JSONArray sessions) {
        // commit writes synchronously, so a read right after sees the change.
        prefs().edit().putString("sessions", sessions.toString()).commit();
    }

    /**
     * The session's own map becomes data; a JSONException while building is rethrown unchecked.
     */
    private JSONObject record(long serial, Session session) {
        try {
            JSONObject record = new JSONObject();
            record.put("serial", serial);
            record.put("id", session.getId());
            record.put("state", session.getSyncStatus().name());
            record.put("data", new JSONObject(session.toMap(new HashMap())));
            return record;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized long insert(Session session) {
        SharedPreferences prefs = prefs();
        // Serials come from a counter kept in the same preferences and stored before the record:
        // the first session gets 1, the next 2, and numbering carries on after a restart.
        long serial = prefs.getLong("last_serial", 0L) + 1;
        prefs.edit().putLong("last_serial", serial).commit();
        JSONArray sessions = read();
        sessions.put(record(serial, session));
        write(sessions);
        this.sessions.put(session.getId(), session);
        return serial;
    }

    @Override
    public synchronized void update(Session session) {
        this.sessions.put(session.getId(), session);
        JSONArray sessions = read();
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject kept = sessions.optJSONObject(i);
            if (session.getId().equals(kept.optString("id"))) {
                try {
                    // The serial and the sr_evaluated flag are copied from the kept record, while
                    // the state comes from the session's own status; a session never inserted is
                    // only put in the map.
                    sessions.put(i, record(kept.optLong("serial"), session).put("sr_evaluated", kept.optBoolean("sr_evaluated")));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        write(sessions);
    }

    @Override
    public synchronized List getSessions(SyncState syncState) {
        List result = new ArrayList();
        JSONArray sessions = read();
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject kept = sessions.optJSONObject(i);
            if (syncState.name().equals(kept.optString("state"))) {
                result.add(kept);
            }
        }
        return result;
    }

    @Override
    public synchronized void changeSyncState(List sessionIds, SyncState syncState) {
        JSONArray sessions = read();
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject kept = sessions.optJSONObject(i);
            if (sessionIds.contains(kept.optString("id"))) {
                try {
                    kept.put("state", syncState.name());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        write(sessions);
    }

    @Override
    public synchronized void deleteSessions(List sessionIds) {
        JSONArray sessions = read();
        JSONArray left = new JSONArray();
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject kept = sessions.optJSONObject(i);
            // Records leave the preferences only; their Session objects stay in the map until
            // deleteSession removes them.
            if (!sessionIds.contains(kept.optString("id"))) {
                left.put(kept);
            }
        }
        write(left);
    }

    @Override
    public synchronized List getSessionsData() {
        List data = new ArrayList();
        for (Object kept : getSessions(SyncState.OFFLINE)) {
            // The rating data sits under rp in the session map; records without it are skipped.
            String ratingData = ((JSONObject) kept).optJSONObject("data").optString("rp", null);
            if (ratingData != null) {
                data.add(ratingData);
            }
        }
        return data;
    }

    /**
     * A full batch of ended sessions is made ready for sync as a whole; before that, only the
     * sessions the filter picks.
     */
    @Override
    public synchronized void dispatch(BatchingFilter batchingFilter) {
        List ids = new ArrayList();
        List batched = new ArrayList();
        for (Object kept : getSessions(SyncState.OFFLINE)) {
            ids.add(((JSONObject) kept).optString("id"));
            // While replay records, a session with replay waits for a batch until its replay was evaluated.
            if (!((JSONObject) kept).optJSONObject("data").optBoolean("sre") || ((JSONObject) kept).optBoolean("sr_evaluated")
                    || !DefaultDataProvider.Features.isSrEnabled()) {
                batched.add(((JSONObject) kept).optString("id"));
            }
        }
        // Without ended sessions neither the filter nor the state change runs.
        if (ids.isEmpty()) {
            return;
        }
        // Example with a batch limit of 3: four OFFLINE records, one still waiting for its replay
        // evaluation, give three batched ids, so those three become ready and the fourth stays
        // OFFLINE. With only two batched, the filter chooses among all four ids instead, the
        // waiting one included.
        List ready = batched.size() >= SessionConfigurations.getInstance().getBatchLimit() ? batched : batchingFilter.filterSessions(ids);
        changeSyncState(ready, SyncState.READY_FOR_SYNC);
    }

    @Override
    public synchronized List getSessions(SyncState syncState, Boolean srEvaluated) {
        List result = new ArrayList();
        JSONArray kept = read();
        for (int i = 0; i < kept.length(); i++) {
            JSONObject record = kept.optJSONObject(i);
            Session session = sessions.get(record.optString("id"));
            // A null state or evaluation matches any record; records of sessions not seen in this
            // process are skipped.
            if (session != null && (syncState == null || syncState.name().equals(record.optString("state")))
                    && (srEvaluated == null || srEvaluated == record.optBoolean("sr_evaluated"))) {
                result.add(session);
            }
        }
        return result;
    }

    @Override
    public synchronized void markProcessed(String sessionId, boolean srEvaluated) {
        JSONArray kept = read();
        for (int i = 0; i < kept.length(); i++) {
            JSONObject record = kept.optJSONObject(i);
            if (sessionId.equals(record.optString("id"))) {
                try {
                    // The flag is stored beside data, not in it, so update keeps it and the sync
                    // job never sends it.
                    record.put("sr_evaluated", srEvaluated);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        write(kept);
    }

    @Override
    public synchronized void deleteSession(String sessionId) {
        // Unlike deleteSessions, this also forgets the in-memory Session.
        deleteSessions(Collections.singletonList(sessionId));
        sessions.remove(sessionId);
    }
}
