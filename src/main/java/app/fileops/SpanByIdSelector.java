/*
 * Returns the first span in the span directory's list whose name equals spanId exactly, or null
 * when none match. Intrinsics.areEqual compares the names case-sensitively, and duplicate names
 * resolve to the earliest one in list order.
 */
package app.fileops;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class SpanByIdSelector implements PathSelector {
    private final String spanId;

    public SpanByIdSelector(String spanId) {
        Intrinsics.checkNotNullParameter(spanId, "spanId");
        this.spanId = spanId;
    }

    public DirectoryFile findSpan(SpanDirectory input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Iterator it = input.getSpans().iterator();
        DirectoryFile directoryFile = null;
        while (it.hasNext()) {
            Object next = it.next();
            if (Intrinsics.areEqual(((DirectoryFile) next).getName(), this.spanId)) {
                directoryFile = (DirectoryFile) next;
                break;
            }
        }
        return directoryFile;
    }

    @Override
    public Object invoke(Object spanDirectory) {
        return findSpan((SpanDirectory) spanDirectory);
    }
}
