/*
 * Combines several view filters into one, turning the given collection into a set at construction
 * so that duplicate filters collapse.
 */
package app.screenshot;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import app.gesture.target.GestureTarget;

import kotlin.collections.CollectionsKt;

public final class CompositeViewFilter implements ViewFilter {
    private final Set filters;

    public CompositeViewFilter(Collection filters) {
        this.filters = CollectionsKt.toSet(filters);
    }

    // Accepts the node if any of the filters accepts it.
    @Override
    public boolean accept(GestureTarget node) {
        Set filters = this.filters;
        boolean anyMatch = true;
        if (filters != null) {
            Iterator iter = filters.iterator();
            while (iter.hasNext()) {
                ViewFilter obj = (ViewFilter) iter.next();
                if (obj.accept(node)) {
                    return true;
                }
            }
            // An empty set reaches this point without any match, so a composite of no filters
            // rejects every node.
            anyMatch = false;
        }
        return anyMatch;
    }
}
