/*
 * Keeps lists of items by name in a map that is cleared on both start and finish; every method
 * locks the instance.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items tracked by name, in memory, from start until finish.
 */
public final class TrackerFactoryImpl implements TrackerFactory {
    private final Map<String, List> items = new HashMap<>();

    @Override
    public synchronized void start() {
        items.clear();
    }

    @Override
    public synchronized List getItems(String name) {
        List list = items.get(name);
        // Returns a copy, or an empty list for an unknown name, so callers never change the kept
        // list.
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    @Override
    public synchronized void finish() {
        items.clear();
    }
}
