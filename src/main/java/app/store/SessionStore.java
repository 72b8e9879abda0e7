/*
 * Declares operations to save a session status, add, list and count entries, remove by string, and
 * flush.
 */
package app.store;

import java.util.List;

import traces.TraceConfig;

public interface SessionStore {

    void saveSession(long sessionId, String status);

    List listEntries(String status);

    long addEntry(String action, TraceConfig traceConfig);

    void flush();

    void remove(String what);

    int count(String status, long from, String what);
}
