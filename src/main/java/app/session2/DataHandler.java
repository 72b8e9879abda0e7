/*
 * Contract for a handler that reports whether it is enabled and receives per-session flags.
 */
package app.session2;

import java.util.Map;

public interface DataHandler {
    boolean isEnabled();
    void onDataCollected(Map<String, SessionFlag> data);
}
