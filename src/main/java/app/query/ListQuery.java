package app.query;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * A query over a list: the items that pass the given filters, as a new list.
 */
public final class ListQuery {
    private final List source;
    private final List<Predicate> filters = new ArrayList<>();

    private ListQuery(List source) {
        this.source = source;
    }

    public static ListQuery from(List source) {
        return new ListQuery(source);
    }

    /**
     * Returns this query, so filters chain; they are only kept here and run in toList.
     */
    public ListQuery filter(Predicate filter) {
        filters.add(filter);
        return this;
    }

    /**
     * An item is kept only if every filter passes, so with no filters every item is kept. Kept
     * items stay in source order, read as the source stands now.
     */
    public List toList() {
        ArrayList result = new ArrayList();
        for (Object item : source) {
            if (filters.stream().allMatch(filter -> filter.test(item))) {
                result.add(item);
            }
        }
        return result;
    }
}
