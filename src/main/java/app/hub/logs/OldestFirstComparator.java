package app.hub.logs;

import kotlin.comparisons.ComparisonsKt;
import java.io.File;
import java.util.Comparator;

// Orders files by last-modified time, most recently modified first.
public final class OldestFirstComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        // Arguments are swapped, so larger timestamps sort first.
        return ComparisonsKt.compareValues(Long.valueOf(((File) b).lastModified()), Long.valueOf(((File) a).lastModified()));
    }
}
