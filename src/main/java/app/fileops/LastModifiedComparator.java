/*
 * Orders files by ascending lastModified time, so sorting with it puts the least recently modified
 * file at index zero.
 */
package app.fileops;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class LastModifiedComparator implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        long lastModified = ((File) t).lastModified();
        long lastModified2 = ((File) t2).lastModified();
        return ComparisonsKt.compareValues(lastModified, lastModified2);
    }
}
