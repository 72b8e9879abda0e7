/*
 * Finds the entry keyed "sdk_events" in a key/value list, parses its value as a JSON array of
 * events and replaces the events held by the given manager with the result.
 */
package sdk.events;

import kotlin.jvm.internal.Intrinsics;

import sdk.defaults.SdkEventsDefaults;

import app.events.EventJsonMapper;

import app.network.KeyValue;

import sdkevent.SdkEvent;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public abstract class SdkEventsLoader {

    public static void dispatchSdkEvents(List<? extends KeyValue> data, SdkEventsManager sdkEventsManager) {
        Intrinsics.checkNotNullParameter(sdkEventsManager, "sdkEventsManager");

        if (data != null) {
            Iterator<? extends KeyValue> iterator = data.iterator();
            KeyValue candidate;
            // Finds the first entry keyed "sdk_events"
            while (true) {
                boolean hasNext = iterator.hasNext();
                if (!hasNext) {
                    // With no match, candidate ends as null, so nothing is parsed and the manager
                    // keeps its current events.
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
                if (Intrinsics.areEqual(candidate.getKey(), "sdk_events")) {
                    break;
                }
            }
            KeyValue keyValue = candidate;
            if (keyValue != null) {
                Object value = keyValue.getValue();
                // A value of any other type becomes null here and that null is still passed to
                // parseEvents.
                if (!(value instanceof JSONArray)) {
                    value = null;
                }
                JSONArray eventsArray = (JSONArray) value;
                List<SdkEvent> parsedEvents = EventJsonMapper.parseEvents(eventsArray);
                // A null parse result leaves the manager untouched, while a non-null list, even an
                // empty one, replaces its events.
                if (parsedEvents != null) {
                    sdkEventsManager.setEvents(parsedEvents);
                }
            }
        }
    }

    public static void dispatchSdkEvents$default(List list, SdkEventsManager sdkEventsManager, int i, Object obj) {
        // Bit 2 of the mask marks the manager argument as omitted, so the shared default manager
        // takes its place; the list is passed on unchanged and obj is not read.
        if ((i & 2) != 0) {
            sdkEventsManager = SdkEventsDefaults.INSTANCE.getDefaultEventsManager();
        }

        dispatchSdkEvents(list, sdkEventsManager);
    }
}
