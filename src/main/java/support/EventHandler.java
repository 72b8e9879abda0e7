/*
 * Callback that EventBus invokes with the event's data when a matching name is posted.
 */
package support;

public interface EventHandler {
    void onEvent(EventData eventData);
}
