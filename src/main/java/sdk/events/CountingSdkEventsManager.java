/*
 * Sums event counts per key in an insertion-ordered map, so getEvents lists keys in the order each
 * was first added, and flushEvents moves that snapshot aside and empties the map. Every method
 * locks on the manager, and addEvents and setEvents call addEvent while holding that same lock.
 */
package sdk.events;

import sdkevent.SdkEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one count per event key: adding an event adds its count to the key's total.
 */
public final class CountingSdkEventsManager implements SdkEventsManager {
    private final Map<String, Integer> counts = new LinkedHashMap<>();
    private final List<SdkEvent> flushed = new ArrayList<>();

    @Override
    public synchronized void addEvent(SdkEvent event) {
        // A new key starts at the event's count and a known key adds to it: ("a", 2) then ("a", 3)
        // leaves a at 5.
        counts.merge(event.getKey(), event.getCount(), Integer::sum);
    }

    @Override
    public synchronized void addEvents(Collection<SdkEvent> events) {
        for (SdkEvent event : events) {
            addEvent(event);
        }
    }

    @Override
    public synchronized void removeEvent(SdkEvent event) {
        // Drops the key's whole total, whatever count the given event carries.
        counts.remove(event.getKey());
    }

    @Override
    public synchronized void clearEvents() {
        counts.clear();
    }

    /**
     * Moves the counts gathered so far to the flushed events and starts counting anew.
     */
    @Override
    public synchronized void flushEvents() {
        // The previous flush is replaced, not added to.
        flushed.clear();
        flushed.addAll(getEvents());
        counts.clear();
    }

    @Override
    public synchronized void setEvents(List<SdkEvent> events) {
        counts.clear();
        addEvents(events);
    }

    public synchronized List<SdkEvent> getEvents() {
        List<SdkEvent> events = new ArrayList<>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            events.add(new SdkEvent(count.getKey(), count.getValue()));
        }
        return events;
    }

    public synchronized List<SdkEvent> getFlushedEvents() {
        return new ArrayList<>(flushed);
    }
}
