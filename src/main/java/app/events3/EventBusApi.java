/*
 * Defines the two bus operations: subscribing a listener in exchange for a Disposable handle, and
 * posting an event.
 */
package app.events3;

public interface EventBusApi {
    Disposable subscribe(Listener listener);

    void post(Object obj);
}
