/*
 * Runs a wrapped Operation on one span picked from a span directory by a PathSelector, skipping it
 * when the selector returns null. Any Throwable from selecting or operating is caught and wrapped
 * as a failure. The value returned by logFailureOr, called with null as its second argument,
 * becomes the result. SpanOperationFactory creates these.
 */
package app.fileops;

import kotlin.jvm.internal.Intrinsics;
import util.Logger;
import util.ResultLoggingKt;
import inline.KotlinResult;
import kotlin.ResultKt;

public final class SpanOperation implements Operation {
    private final Operation operation;
    private final PathSelector spanSelector;

    public SpanOperation(PathSelector spanSelector, Operation operation) {
        Intrinsics.checkNotNullParameter(spanSelector, "spanSelector");
        Intrinsics.checkNotNullParameter(operation, "operation");
        this.spanSelector = spanSelector;
        this.operation = operation;
    }

    public Object runOnSpan(SpanDirectory input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object result;
        try {
            // Stays null when no span is selected or the operation returns null; both cases share
            // one log message.
            Object value = null;
            Logger.debug("[File Op] Operating on a span from parent " + input, null, 1, null);
            DirectoryFile span = (DirectoryFile) spanSelector.invoke(input);
            if (span != null) {
                Logger.info("[File Op] Selected span directory " + span + " for operations", null, 1, null);
                Object operationResult = this.operation.invoke(span);
                if (operationResult != null) {
                    value = operationResult;
                } else {
                    Logger.debug("[File Op] Span selector produced null or operation result is null", null, 1, null);
                }
            } else {
                Logger.debug("[File Op] Span selector produced null or operation result is null", null, 1, null);
            }
            result = KotlinResult.b(value);
        } catch (Throwable th) {
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        return ResultLoggingKt.logFailureOr$default(result, null, Logger.errorHandler("[File Op] Error while operating on span"), false, null, 12, null);
    }

    @Override
    public Object invoke(Object obj) {
        return runOnSpan((SpanDirectory) obj);
    }
}
