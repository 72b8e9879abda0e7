/*
 * Contract for running a callback with a value after a delay in milliseconds.
 */
package app.config2;

public interface DelayedRunner {
    void schedule(Callback callback, Object value, long delayMillis);
}
