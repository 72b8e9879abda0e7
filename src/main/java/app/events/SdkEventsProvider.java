/*
 * Builds the sdk_events entry of an upload request from the pending events cache. buildRequest
 * pairs that entry with a flag that is true when buildEventsJson returned null. That happens when
 * the feature is disabled or the pending list is null or empty, and the entry then carries an
 * empty array.
 */
package app.events;

import kotlin.Pair;
import kotlin.TuplesKt;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import providers.CustomTracesProvider;

import configs.SdkConfigs;

import locator.SdkEventsDefaults;

import app.network.KeyValue;

import app.upload.UploadQueue;

import sdkevent.SdkEvent;


public final class SdkEventsProvider implements CustomTracesProvider {

    @Override
    public Pair buildRequest() throws JSONException {
        Pair request;
        // Locks on the interned "sdk_events" literal, so this block runs one thread at a time with
        // any other code that synchronizes on the same string constant.
        synchronized ("sdk_events") {
            JSONArray events = buildEventsJson();
            request = TuplesKt.to(new KeyValue("sdk_events",
                            events != null ? events : new JSONArray()),
                    events == null);
        }
        return request;
    }

    private final JSONArray buildEventsJson() throws JSONException {

        UploadQueue eventsCache = getEventsCache();
        // The config is read on every call, and a disabled config makes the cache count as absent.
        boolean enabled = getConfig().isEnabled();
        JSONArray array = null;
        if (!enabled) {
            eventsCache = null;
        }
        if (eventsCache != null) {
            List pending = eventsCache.getPending();
            if (pending != null) {
                if (pending.isEmpty()) {
                    pending = null;
                }
                if (pending != null) {
                    ArrayList withCount = new ArrayList();
                    for (Object event : pending) {
                        // Events with a zero or negative count are dropped. For example, pending
                        // counts of 0 and 3 give a one-element array, while counts that are all
                        // zero give an empty array with the flag false.
                        if (((SdkEvent) event).getCount() > 0) {
                            withCount.add(event);
                        }
                    }
                    array = EventJsonMapper.toJson(withCount);
                }
            }
        }
        return array;
    }
    private final SdkConfigs getConfig() {
        return SdkEventsDefaults.INSTANCE.getConfig();
    }
    private final UploadQueue getEventsCache() {
        return SdkEventsDefaults.INSTANCE.getEventsCache();
    }

}
