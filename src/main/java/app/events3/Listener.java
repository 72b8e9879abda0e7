/*
 * Receives an event from the bus, with one call for each scheduled delivery.
 */
package app.events3;

public interface Listener {
    void onEvent(Object obj);
}
