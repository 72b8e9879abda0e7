package app.fileops;

import java.util.Iterator;

import Kc.n_2;

public final class SpanByIdSelector implements PathSelector {
    private final String spanId;

    public SpanByIdSelector(String spanId) {
        n_2.f(spanId, "spanId");
        this.spanId = spanId;
    }

    /**
     * Returns the first span whose name equals the id exactly, or null when none matches.
     */
    public DirectoryFile findSpan(SpanDirectory input) {
        n_2.f(input, "input");
        Iterator it = input.getSpans().iterator();
        DirectoryFile directoryFile = null;
        while (it.hasNext()) {
            Object next = it.next();
            if (n_2.a(((DirectoryFile) next).getName(), this.spanId)) {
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
