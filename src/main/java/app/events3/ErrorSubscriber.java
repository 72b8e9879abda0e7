/*
 * Marks listeners that should also receive errors sent through the bus's dispatchError.
 */
package app.events3;

public interface ErrorSubscriber extends Listener {
}
