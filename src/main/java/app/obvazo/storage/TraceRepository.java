/*
 * Declares storage of trace entries keyed by a string, with save, list and clear operations.
 */
package app.obvazo.storage;

import java.util.List;

import traces.TraceConfig;

public interface TraceRepository {
    void clearAll();

    void clearTraces(String str, boolean batch);

    List getTraces(String str);

    long saveTrace(String str, TraceConfig item);
}
