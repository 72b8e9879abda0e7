/*
 * Keeps one process-wide list of view filters chosen from integer types. setTypes rebuilds the
 * list and replaces the static field, so the last call wins. getFilters returns that list until
 * the next call, and the list is empty before any call.
 */
package app.screenshot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class DefaultFilterSelector implements FilterSelector {
    public static final DefaultFilterSelector INSTANCE = new DefaultFilterSelector();
    private static List filters;

    static {
        List listEmptyList = CollectionsKt.emptyList();
        filters = listEmptyList;
    }

    private DefaultFilterSelector() {
    }

    // Maps the types 1, 2 and 3 to the ViewFilter types 3, 4 and 5.
    private final Integer typeToPriority(int type) {
        return type != 1 ? type != 2 ? type != 3 ? null : Integer.valueOf(5) : Integer.valueOf(4) : Integer.valueOf(3);
    }

    /**
     * An empty collection counts as all zero, so calling setTypes() with no arguments also clears
     * the filters.
     */
    private final boolean allZero(Collection collection) {
        if (collection.isEmpty()) {
            return true;
        }
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            int element = ((Number) it.next()).intValue();
            if (element != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setTypes(int... types) {
        // Converting to a set drops repeated types before mapping, so setTypes(1, 1) yields a
        // single filter.
        Set prioritySet = ArraysKt.toSet(types);
        Set set = null;
        // Input that is all zero or empty leaves set null, and the filters become an empty list.
        if (!allZero(prioritySet)) {
            set = prioritySet;
        }
        List selected = null;
        if (set != null) {
            ArrayList priorities = new ArrayList();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                int type = ((Number) it.next()).intValue();
                Integer priority = typeToPriority(type);
                // Unknown types such as 0 or 7 map to null and are dropped. For example,
                // setTypes(0, 2) keeps only 2, which maps to 4 and then to FlagOneViewFilter.
                if (priority != null) {
                    priorities.add(priority);
                }
            }
            ViewFilter.Factory factory = ViewFilter.FACTORY;
            ArrayList viewFilters = new ArrayList();
            Iterator priorityIterator = priorities.iterator();
            while (priorityIterator.hasNext()) {
                int filterType = ((Number) priorityIterator.next()).intValue();
                ViewFilter filter = factory.forType(filterType);
                if (filter != null) {
                    viewFilters.add(filter);
                }
            }
            selected = viewFilters;
        }
        if (selected == null) {
            selected = CollectionsKt.emptyList();
        }
        filters = selected;
    }

    @Override
    public List getFilters() {
        return filters;
    }
}
