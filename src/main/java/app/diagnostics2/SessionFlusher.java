/*
 * Single-method callback that SessionStateListener calls to flush its session coordinator.
 */
package app.diagnostics2;

public interface SessionFlusher {
    void flush();
}
