/*
 * Null-safe list helpers: bounded element lookup, and splitting a list into consecutive chunks of
 * a fixed size.
 */
package app.config2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListUtils {
    public static <T> T getOrNull(List<T> list, int index) {
        // A null list or an index outside 0 to size-1 gives null instead of an exception.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> List<List<T>> chunk(List<T> list, int size) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        // Sizes below 1 are raised to 1; for example, size 0 yields one-element chunks.
        return chunkInto(list, Math.max(1, size), arrayList);
    }

    /**
     * Recursively peels off the first size elements. For example, five items with size 2 give
     * [0,2), [2,4) and [4,5), each a subList view of the input.
     */
    private static <T> List<List<T>> chunkInto(List<T> list, int size, List<List<T>> chunks) {
        if (list.size() <= size) {
            chunks.add(list);
            return chunks;
        }
        chunks.add(list.subList(0, size));
        return chunkInto(list.subList(size, list.size()), size, chunks);
    }
}
