/*
 * Applies a wrapped Operation to each span that a SpansSelector returns for a span directory,
 * collecting the per-span results in selection order. If the selector or any per-span call throws,
 * the whole run becomes a failure and the results gathered so far are not passed on. logFailureOr
 * then receives an empty list as its second argument.
 */
package app.fileops;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import util.Logger;
import util.ResultLoggingKt;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

public final class SpansOperation implements Operation {
    private final Operation operation;
    private final SpansSelector spansSelector;

    public SpansOperation(SpansSelector spansSelector, Operation operation) {
        Intrinsics.checkNotNullParameter(spansSelector, "spansSelector");
        Intrinsics.checkNotNullParameter(operation, "operation");
        this.spansSelector = spansSelector;
        this.operation = operation;
    }

    public List runOnSpans(SpanDirectory input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object result;
        try {
            Logger.debug("[File Op] Operating on multi spans from parent " + input, null, 1, null);
            // The selector's untyped result is cast to List; a result that is not a list fails
            // here and is caught below.
            List spans = (List) spansSelector.invoke(input);
            Logger.info("[File Op] Selected " + spans.size() + " spans for operations", null, 1, null);
            Operation spanOperation = this.operation;
            // Pre-sizes the results list to the span count, since spans is a Collection and its
            // size is known.
            Collection results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(spans, 10));
            Iterator it = spans.iterator();
            while (it.hasNext()) {
                results.add(spanOperation.invoke((DirectoryFile) it.next()));
            }
            result = KotlinResult.b(results);
        } catch (Throwable th) {
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        return (List) ResultLoggingKt.logFailureOr$default(result, CollectionsKt.emptyList(), Logger.errorHandler("[File Op] Error while operating on multi spans"), false, null, 12, null);
    }

    @Override // app.fileops.Operation
    public Object invoke(Object spanDirectory) {
        return runOnSpans((SpanDirectory) spanDirectory);
    }
}
