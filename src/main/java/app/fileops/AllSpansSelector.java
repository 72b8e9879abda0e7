package app.fileops;

import java.util.List;

import Kc.n_2;

public final class AllSpansSelector implements SpansSelector {
    /**
     * Returns every span the directory reports, with no filtering.
     */
    public List getSpans(SpanDirectory input) {
        n_2.f(input, "input");
        return input.getSpans();
    }

    @Override // app.fileops.Operation
    public Object invoke(Object spanDirectory) {
        return getSpans((SpanDirectory) spanDirectory);
    }
}
