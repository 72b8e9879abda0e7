/*
 * Fluent builder that holds one Operation and composes new builders around it. chain pairs the
 * current and the new operation in a SequentialOperation. selectDirectory wraps the current
 * operation in a DirectoryOperation. selectSpans and selectSpan pass it to span operation
 * factories. Each of these returns a new object and leaves this one unchanged, while applyTo runs
 * the held operation.
 */
package app.fileops;

import kotlin.jvm.internal.Intrinsics;

public final class FileOperation {
    private final Operation operation;

    public FileOperation(Operation operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        this.operation = operation;
    }

    public final Operation getOperation() {
        return this.operation;
    }

    public final Object applyTo(DirectoryFile directoryFile) {
        // A null directory skips the operation and yields null instead of throwing.
        if (directoryFile != null) {
            return getOperation().invoke(directoryFile);
        }
        return null;
    }

    public final FileOperation chain(Operation newOperation) {
        Intrinsics.checkNotNullParameter(newOperation, "newOperation");
        return new FileOperation(new SequentialOperation(this.operation, newOperation));
    }

    public final FileOperation selectDirectory(FileSelector2 directorySelector) {
        Intrinsics.checkNotNullParameter(directorySelector, "directorySelector");
        return new FileOperation(new DirectoryOperation(directorySelector, this.operation));
    }

    public final SpansOperationFactory selectSpans(SpansSelector spanSelector) {
        Intrinsics.checkNotNullParameter(spanSelector, "spanSelector");
        return new SpansOperationFactory(spanSelector, this.operation);
    }

    public final SpanOperationFactory selectSpan(PathSelector spanSelector) {
        Intrinsics.checkNotNullParameter(spanSelector, "spanSelector");
        return new SpanOperationFactory(spanSelector, this.operation);
    }
}
