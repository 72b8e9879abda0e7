package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import app.logging.LogReceiver;
import util.ResultLoggingKt;

/**
 * Hands every received [LogEntry] over to the given log store.
 *
 * @property [logStore] The store receiving the logs.
 */
public final class LogStoreWriter implements LogReceiver {

    // region Properties and Construction.
    private final LifecycleComponent logStore;

    public LogStoreWriter(final LifecycleComponent logStore) {
        this.logStore = logStore;
    }
    // endregion

    // region Behaviour
    public void writeLog(final LogEntry log) {
        Object result;
        try {
            // Storage errors are caught and logged so a failing store never breaks the log source.
            this.logStore.write(log);
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        ResultLoggingKt.logFailure$default(result, "Error while delegating data to store.", false, null, 6, null);
    }

    @Override
    public void invoke(final Object log) {
        writeLog((LogEntry) log);
    }
    // endregion
}
