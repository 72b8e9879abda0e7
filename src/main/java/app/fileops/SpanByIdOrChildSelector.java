package app.fileops;

import Kc.n_2;

/**
 * Prefers the container's own directory when its name matches the id, and otherwise searches the
 * child spans.
 */
public final class SpanByIdOrChildSelector implements PathSelector {
    private final String spanId;

    public SpanByIdOrChildSelector(String spanId) {
        n_2.f(spanId, "spanId");
        this.spanId = spanId;
    }

    public DirectoryFile findSpanOrChild(SpanDirectory input) {
        n_2.f(input, "input");
        DirectoryFile directoryFile = input.getDirectory();
        if (directoryFile != null) {
            if (!n_2.a(directoryFile.getName(), this.spanId)) {
                directoryFile = null;
            }
            if (directoryFile != null) {
                return directoryFile;
            }
        }
        // Falls back to the child search, which may also return null.
        return new SpanByIdSelector(this.spanId).findSpan(input);
    }

    @Override
    public Object invoke(Object spanDirectory) {
        return findSpanOrChild((SpanDirectory) spanDirectory);
    }
}
