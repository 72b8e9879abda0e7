/*
 * Contract for a store of request reports: start, stop, flush, read all, add.
 */
package diagnostics.requests;

import java.util.List;
import network.model.Report;

public interface RequestStore {
    void start();

    void stop();

    void flush();

    List getRequests();

    void add(Report request);
}
