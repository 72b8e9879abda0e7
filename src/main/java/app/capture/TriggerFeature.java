/*
 * Lifecycle and event-input contract for a trigger that can be started, reset and queried.
 */
package app.capture;

public interface TriggerFeature {
    void start();
    void reset();
    boolean isEnabled();
    void onEvent(Object object);
}
