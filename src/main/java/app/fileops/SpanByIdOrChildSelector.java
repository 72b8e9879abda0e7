/*
 * Finds the span named spanId. It first checks the span directory's own getDirectory result, then
 * falls back to searching the spans list through SpanByIdSelector.
 */
package app.fileops;

import kotlin.jvm.internal.Intrinsics;

public final class SpanByIdOrChildSelector implements PathSelector {
    private final String spanId;

    public SpanByIdOrChildSelector(String spanId) {
        Intrinsics.checkNotNullParameter(spanId, "spanId");
        this.spanId = spanId;
    }

    public DirectoryFile findSpanOrChild(SpanDirectory input) {
        Intrinsics.checkNotNullParameter(input, "input");
        DirectoryFile directoryFile = input.getDirectory();
        if (directoryFile != null) {
            // A directory with a different name is discarded, so the search falls through to the
            // spans list.
            if (!Intrinsics.areEqual(directoryFile.getName(), this.spanId)) {
                directoryFile = null;
            }
            if (directoryFile != null) {
                return directoryFile;
            }
        }
        return new SpanByIdSelector(this.spanId).findSpan(input);
    }

    @Override
    public Object invoke(Object spanDirectory) {
        return findSpanOrChild((SpanDirectory) spanDirectory);
    }
}
