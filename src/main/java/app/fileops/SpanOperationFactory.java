package app.fileops;

import Kc.n_2;

/**
 * Binds a span selector and an operation for single-span runs.
 */
public final class SpanOperationFactory {
    private final Operation operation;
    private final PathSelector spanSelector;

    public SpanOperationFactory(PathSelector spanSelector, Operation operation) {
        n_2.f(spanSelector, "spanSelector");
        n_2.f(operation, "operation");
        this.spanSelector = spanSelector;
        this.operation = operation;
    }

    /**
     * A null directory short-circuits to null.
     */
    public final Object runOnSpan(SpanDirectory spanDirectory) {
        if (spanDirectory != null) {
            return createOperation().runOnSpan(spanDirectory);
        }
        return null;
    }

    public final SpanOperation createOperation() {
        return new SpanOperation(this.spanSelector, this.operation);
    }
}
