/*
 * Holds a span selector and an operation, and builds a fresh SpanOperation from them on each
 * runOnSpan call.
 */
package app.fileops;

import kotlin.jvm.internal.Intrinsics;

public final class SpanOperationFactory {
    private final Operation operation;
    private final PathSelector spanSelector;

    public SpanOperationFactory(PathSelector spanSelector, Operation operation) {
        Intrinsics.checkNotNullParameter(spanSelector, "spanSelector");
        Intrinsics.checkNotNullParameter(operation, "operation");
        this.spanSelector = spanSelector;
        this.operation = operation;
    }

    public final Object runOnSpan(SpanDirectory spanDirectory) {
        // A null span directory returns null without building an operation.
        if (spanDirectory != null) {
            return createOperation().runOnSpan(spanDirectory);
        }
        return null;
    }

    public final SpanOperation createOperation() {
        return new SpanOperation(this.spanSelector, this.operation);
    }
}
