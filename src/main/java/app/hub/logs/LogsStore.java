/*
 * Stores data for the "IBG logs" source, using the executor and batcher passed to DataStore. A
 * feature-state-changed event makes the store re-check the INSTABUG_LOGS feature. If the feature
 * is on, it prepares its directory. If it is off, it passes the batcher and an
 * ExistingFileSelector to deleteBatch. When asked for a report contribution, it aggregates the
 * selected data into a JSON array and writes it as the report's logs JSON, falling back to an
 * empty array. Failures are caught as Kotlin results and logged rather than thrown.
 */
package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import attachments.AttachmentRegistry;
import app.config2.ScaleProvider;
import app.events2.CrashDataKey;
import app.fileops.DirectoryFile;
import app.fileops.ExistingFileSelector;
import app.fileops.FileSelector2;
import app.fileops.JsonArraySink;
import app.fileops.PathSelector;
import com.instabug.library.model.State;
import concurrent.NamedExecutorService;
import java.util.concurrent.Future;
import org.json.JSONArray;
import util.Logger;
import util.ResultLoggingKt;

/**
 * Data store for the "IBG logs" source.
 */
public final class LogsStore extends DataStore implements EventSubscriber, ReportContributor {

    /**
     * Public static access to the logs directory of a launch directory; directoryProvider also
     * routes through it.
     */
    public static final DirectoryFile directoryOf(LaunchDirectory launchDirectory) {
        return resolveDirectory(launchDirectory);
    }

    /**
     * Maps a LaunchDirectory to its IBG logs directory; getSpanPolicy hands this selector to the
     * base store.
     */
    private final FileSelector2 directoryProvider = launchDirectory -> directoryOf((LaunchDirectory) launchDirectory);
    private final String label;
    public static final Companion companion = new Companion(null);

    public LogsStore(NamedExecutorService executor, LogsBatcher batcher) {
        super(executor, batcher);
        this.label = "IBG logs";
    }

    private static final DirectoryFile resolveDirectory(LaunchDirectory launchDirectory) {
        return launchDirectory.getIbgLogsDirectory();
    }

    /**
     * Static entry point, so the onEvent lambda can run the private feature-state handling for
     * this store.
     */
    public static final void handleFeatureState(LogsStore store) {
        store.applyFeatureState();
    }

    /**
     * Reads the registry on every call rather than caching it, so each check sees the current
     * feature state.
     */
    private final boolean isEnabled() {
        return AttachmentRegistry.isFeatureEnabled("INSTABUG_LOGS");
    }

    // Initializes the store when the feature is on, otherwise deletes its data; failures are only logged.
    private final void applyFeatureState() {
        Object result;
        try {
            // The ternary picks this store only when the feature is on; null selects the delete
            // branch below.
            LogsStore store = isEnabled() ? this : null;
            Unit outcome;
            if (store != null) {
                Logger.info("[Hub] " + getStoreName() + "feature is enabled, initializing", null, 1, null);
                // prepareDirectory checks isEnabled again, so a state change between the two
                // checks skips the preparation.
                store.prepareDirectory();
                outcome = Unit.INSTANCE;
            } else {
                Logger.info("[Hub] " + getStoreName() + " feature is disabled, deleting ...", null, 1, null);
                outcome = deleteBatch(getBatcher(), new ExistingFileSelector());
            }
            // Both branches end as a successful Unit result; only a thrown exception produces the
            // failure result logged below.
            result = KotlinResult.b(outcome);
        } catch (Throwable t) {
            result = KotlinResult.b(ResultKt.createFailure(t));
        }
        // Logs the message only when the result is a failure; success passes silently.
        ResultLoggingKt.logFailure$default(result, "[Hub] Error while handing " + getStoreName() + " feature state changes.",
                false, null, 6, null);
    }

    @Override
    protected String getThreadName() {
        return "dh-ibg-logs-store-exec";
    }

    @Override
    protected String getStoreName() {
        return this.label;
    }

    @Override
    protected FileSelector2 getSpanPolicy() {
        return this.directoryProvider;
    }

    @Override
    protected void prepareDirectory() {
        // Guards the base preparation, so no directory is set up while the feature is disabled,
        // whoever calls this.
        if (!isEnabled()) {
            return;
        }
        super.prepareDirectory();
    }

    @Override
    public void onEvent(final CrashDataKey event) {
        // Runs on the store's executor, not the caller's thread; every event is logged, but only
        // FeatureStateChanged triggers any work.
        submitOperation(() -> {
            Logger.debug("[Hub] " + getStoreName() + " data store received event " + String.valueOf(event), null, 1,
                    null);
            if (event instanceof CrashDataKey.FeatureStateChanged) {
                LogsStore.handleFeatureState(LogsStore.this);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public Future contributeToReport(final State report, final PathSelector spanSelector) {
        // The Future yields TRUE once the report has a logs value, real or fallback, and FALSE
        // only if an exception was thrown.
        return submit(() -> {
            Object result;
            try {
                Logger.debug("[Hub] " + getStoreName() + " is being asked to contribute to report", null, 1, null);
                // aggregate may return null, and that case falls through to the empty-array
                // fallback.
                JSONArray logs = (JSONArray) aggregate(new JsonArraySink(), spanSelector);
                Unit contributed;
                if (logs != null) {
                    Logger.info("[Hub] Found " + logs.length() + " logs in " + getStoreName()
                            + " for report contribution", null, 1, null);
                    String logsJson = logs.toString();
                    if (logsJson != null) {
                        report.setLogsJson(logsJson);
                        contributed = Unit.INSTANCE;
                    } else {
                        contributed = null;
                    }
                } else {
                    contributed = null;
                }
                // contributed is null when no array was aggregated or its text was null; the
                // report then gets an empty array, so it never lacks a logs value.
                if (contributed == null) {
                    Logger.debug("[Hub] Contribution from " + getStoreName()
                            + " to report produced null, falling back to default.", null, 1, null);
                    report.setLogsJson(new JSONArray().toString());
                }
                result = KotlinResult.b(Boolean.TRUE);
            } catch (Throwable t) {
                result = KotlinResult.b(ResultKt.createFailure(t));
            }
            // Unwraps the result: the stored TRUE on success, or the default FALSE after logging a
            // failure.
            return (Boolean) ResultLoggingKt.logFailureOr$default(result, Boolean.FALSE,
                    "[Hub] " + getStoreName() + " store wasn't able to contribute to report.", false, null, 12, null);
        });
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Builds a LogBatcher from the fixed value 1000 and the given ScaleProvider.
         */
        public final LogBatcher createLimiter(ScaleProvider limitsApplier) {
            return new LogBatcher(1000, limitsApplier);
        }
    }
}
