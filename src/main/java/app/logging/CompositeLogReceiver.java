package app.logging;

import Kc.n_2;

import app.config2.InstabugLog;
import app.core.AttachmentRegistry;

import util.ExceptionUtilsKt;

import xc.l_2;
import xc.m_2;
import xc.s_2;

import yc.i_2;

import java.util.List;

/**
 * Sends each log to every receiver in order and reports any failure instead of throwing.
 */
public final class CompositeLogReceiver implements LogReceiverFactory {
    private final List<LogReceiver> receivers;

    public CompositeLogReceiver(LogReceiver... receivers) {
        n_2.f(receivers, "receivers");

        this.receivers = i_2.K(receivers);
    }

    @Override
    public void invoke(final Object log) {
        Object result;
        try {
            // The first receiver that throws stops delivery, so the receivers after it miss that
            // log.
            for (LogReceiver receiver : receivers) {
                receiver.invoke(log);
            }
            result = l_2.b(s_2.a);
        } catch (Throwable e) {
            result = l_2.b(m_2.a(e));
        }
        // A non-null error here means one of the receivers threw.
        Throwable error = l_2.d(result);
        if (error != null) {
            String message = ExceptionUtilsKt.combineMessage("Error while distribute logs to receivers", error);

            AttachmentRegistry.reportError(error, message);

            InstabugLog.logError("IBG-Core", message, error);
        }
    }
}
