/*
 * Contract for receiving CountedKey diagnostic events, one event per handle call.
 */
package app.diagnostics;

import cache.keys.CountedKey;

public interface DiagnosticEventHandler {
    void handle(CountedKey event);
}
