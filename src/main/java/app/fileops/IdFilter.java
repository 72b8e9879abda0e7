/*
 * Keeps, in their original order, only the spans of a SpanDirectory whose file name is in the id
 * list; the directory itself is never included.
 */
package app.fileops;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class IdFilter implements SpansSelector {

    private final List ids;

    public IdFilter(List idsList) {
        ids = idsList;
    }

    public List filter(SpanDirectory input) {
        Iterable spans = input.getSpans();
        ArrayList filtered = new ArrayList<>();
        for (Object span : spans) {
            File file = (DirectoryFile) span;
            // Matches on the bare file name, not the full path.
            if (ids.contains(file.getName())) {
                filtered.add(span);
            }
        }
        return filtered;
    }

    @Override
    public Object invoke(Object o) {
        return filter((SpanDirectory) o);
    }
}
