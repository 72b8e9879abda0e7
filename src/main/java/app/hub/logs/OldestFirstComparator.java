package app.hub.logs;

import kotlin.comparisons.ComparisonsKt;
import java.io.File;
import java.util.Comparator;

// Orders files by last-modified time, least recently modified first.
public final class OldestFirstComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(Long.valueOf(((File) a).lastModified()), Long.valueOf(((File) b).lastModified()));
    }
}
