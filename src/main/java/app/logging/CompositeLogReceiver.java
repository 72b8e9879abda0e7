/*
 * Fans one log object out to a fixed list of receivers and turns any failure into a report instead
 * of an exception. The receivers are called in list order, and a throw from one of them skips
 * every later receiver for that log.
 */
package app.logging;


import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.config2.InstabugLog;
import attachments.AttachmentRegistry;

import util.ExceptionUtilsKt;


import kotlin.collections.ArraysKt;

import java.util.List;

public final class CompositeLogReceiver implements LogReceiverFactory {
    private final List<LogReceiver> receivers;

    public CompositeLogReceiver(LogReceiver... receivers) {
        Intrinsics.checkNotNullParameter(receivers, "receivers");

        this.receivers = ArraysKt.toList(receivers);
    }

    @Override
    public void invoke(final Object log) {
        Object result;
        try {
            for (LogReceiver receiver : receivers) {
                receiver.invoke(log);
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable e) {
            result = KotlinResult.b(ResultKt.createFailure(e));
        }
        // A failure is both reported to AttachmentRegistry with the combined message and logged as
        // an error under a fixed tag; nothing is rethrown to the caller.
        Throwable error = KotlinResult.d(result);
        if (error != null) {
            String message = ExceptionUtilsKt.combineMessage("Error while distribute logs to receivers", error);

            AttachmentRegistry.reportError(error, message);

            InstabugLog.logError("IBG-Core", message, error);
        }
    }
}
