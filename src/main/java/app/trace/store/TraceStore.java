/*
 * Declares storage for lists of traces keyed by a string id.
 */
package app.trace.store;

import java.util.List;

public interface TraceStore {

    List loadTraces(String id);

    void clear();

    long saveTrace(List buffer, String id);
}
