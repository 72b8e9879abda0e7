package app.fileops;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import Kc.n_2;
import util.Logger;
import util.ResultLoggingKt;
import xc.l_2;
import xc.m_2;
import yc.o_2;

/**
 * Runs one operation on every span chosen by the selector and collects the results in span order.
 */
public final class SpansOperation implements Operation {
    private final Operation operation;
    private final SpansSelector spansSelector;

    public SpansOperation(SpansSelector spansSelector, Operation operation) {
        n_2.f(spansSelector, "spansSelector");
        n_2.f(operation, "operation");
        this.spansSelector = spansSelector;
        this.operation = operation;
    }

    public List runOnSpans(SpanDirectory input) {
        n_2.f(input, "input");
        Object result;
        try {
            Logger.debug("[File Op] Operating on multi spans from parent " + input, null, 1, null);
            List spans = (List) spansSelector.invoke(input);
            // A null list from the selector throws here and is handled by the catch below.
            Logger.info("[File Op] Selected " + spans.size() + " spans for operations", null, 1, null);
            Operation spanOperation = this.operation;
            Collection results = new ArrayList<>(o_2.q(spans, 10));
            Iterator it = spans.iterator();
            while (it.hasNext()) {
                results.add(spanOperation.invoke((DirectoryFile) it.next()));
            }
            result = l_2.b(results);
        } catch (Throwable th) {
            result = l_2.b(m_2.a(th));
        }
        // On failure this returns an empty list, so partial results are discarded.
        return (List) ResultLoggingKt.getOrLog(result, o_2.h(), Logger.errorHandler("[File Op] Error while operating on multi spans"), false, null, 12, null);
    }

    @Override // app.fileops.Operation
    public Object invoke(Object spanDirectory) {
        return runOnSpans((SpanDirectory) spanDirectory);
    }
}
