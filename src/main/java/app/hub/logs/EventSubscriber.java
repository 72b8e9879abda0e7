/*
 * Callback for stores that want crash-data events from the hub controller.
 */
package app.hub.logs;

import app.events2.CrashDataKey;

public interface EventSubscriber {
    void onEvent(CrashDataKey event);
}
