/*
 * Routes named events to at most one handler each through a static map: subscribe registers a
 * handler under a name, post looks the handler up and calls it, and unsubscribe removes it.
 */
package support;

import kotlin.jvm.internal.Intrinsics;

import app.config2.InstabugLog;

import java.util.HashMap;

public final class EventBus {
    public static final EventBus instance = new EventBus();
    /**
     * Keyed by event name. Subscribing again under the same name replaces the earlier handler, and
     * unsubscribing a name that is not registered has no effect.
     */
    private static final HashMap<String, EventHandler> handlers = new HashMap<>();

    private EventBus() {
    }

    public static final void post(String eventName, EventData data) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(data, "data");
        // A name with no handler is ignored silently. An exception thrown by the handler is logged
        // with its message and is not rethrown to the poster.
        EventHandler eventHandler = handlers.get(eventName);
        if (eventHandler != null) {
            try {
                eventHandler.onEvent(data);
            } catch (Exception e) {
                InstabugLog.error("IBG-Core", "Something went wrong while post event " + e.getMessage());
            }
        }
    }

    public static final void subscribe(String eventName, EventHandler eventHandler) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(eventHandler, "eventHandler");
        handlers.put(eventName, eventHandler);
    }

    public static final void unsubscribe(String eventName) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        handlers.remove(eventName);
    }
}
