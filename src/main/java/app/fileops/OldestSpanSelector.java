/*
 * Picks the least recently modified span of a span directory, but only when the directory holds
 * more spans than the limit; otherwise it returns null. The scan starts from the first span and
 * keeps the one with the smallest lastModified.
 */
package app.fileops;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OldestSpanSelector implements PathSelector {
    private final int limit;

    public OldestSpanSelector(int limit) {
        this.limit = limit;
    }

    public DirectoryFile findOldestSpan(SpanDirectory input) {
        Intrinsics.checkNotNullParameter(input, "input");
        List spans = input.getSpans();
        List list = null;
        // With limit 3, four spans select the oldest one, while three spans select nothing.
        if (spans.size() > this.limit) {
            list = spans;
        }
        if (list != null) {
            Iterator it = list.iterator();
            DirectoryFile directoryFile = null;
            if (it.hasNext()) {
                directoryFile = (DirectoryFile) it.next();
                if (it.hasNext()) {
                    long lastModified = directoryFile.lastModified();
                    do {
                        DirectoryFile directoryFile2 = (DirectoryFile) it.next();
                        long lastModified2 = directoryFile2.lastModified();
                        // The strict greater-than keeps the earlier span when times are equal.
                        if (lastModified > lastModified2) {
                            directoryFile = directoryFile2;
                            lastModified = lastModified2;
                        }
                    } while (it.hasNext());
                }
            }
            return directoryFile;
        }
        return null;
    }

    @Override
    public Object invoke(Object spanDirectory) {
        return findOldestSpan((SpanDirectory) spanDirectory);
    }
}
