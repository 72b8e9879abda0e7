/*
 * Callback set with one method for each of the six activity lifecycle states.
 */
package app.lifecycle;

public interface ActivityEventsHandler {
    void onCreated();

    void onStarted();

    void onResumed();

    void onPaused();

    void onStopped();

    void onDestroyed();
}
