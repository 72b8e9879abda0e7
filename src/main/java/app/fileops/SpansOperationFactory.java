/*
 * Holds a spans selector and an operation, and builds a fresh SpansOperation on each runOnSpans
 * call; FileOperation.selectSpans creates it.
 */
package app.fileops;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SpansOperationFactory {
    private final Operation operation;
    private final SpansSelector spansSelector;

    public SpansOperationFactory(SpansSelector spansSelector, Operation operation) {
        Intrinsics.checkNotNullParameter(spansSelector, "spansSelector");
        Intrinsics.checkNotNullParameter(operation, "operation");
        this.spansSelector = spansSelector;
        this.operation = operation;
    }

    public final List runOnSpans(SpanDirectory spanDirectory) {
        // A null span directory yields null rather than an empty list.
        if (spanDirectory != null) {
            return createOperation().runOnSpans(spanDirectory);
        }
        return null;
    }

    public final SpansOperation createOperation() {
        return new SpansOperation(this.spansSelector, this.operation);
    }
}
