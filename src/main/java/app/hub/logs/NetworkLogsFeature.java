package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import com.instabug.library.model.State;

import app.config2.ScaleProvider;
import app.events2.CrashDataKey;
import app.fileops.DirectoryFile;
import app.fileops.FileSelector2;
import app.fileops.JsonArraySink;
import app.fileops.PathSelector;
import concurrent.NamedExecutorService;
import attachments.AttachmentRegistry;
import util.Logger;
import util.ResultLoggingKt;

import java.util.concurrent.Future;

import org.json.JSONArray;

/**
 * Data store for network logs, active only while the NETWORK_LOGS feature is enabled.
 */
public final class NetworkLogsFeature extends DataStore implements ReportContributor, EventSubscriber {

    // region Companion
    public static final class Companion {

        private Companion() {
        }

        public LogsBatcher createBatcher(final ScaleProvider limitsApplier) {
            // The capacity is 100 logs before scaling, so with a scale of 1 a batch holds 25 logs.
            return new LogBatcher(100, limitsApplier);
        }
    }
    // endregion

    public static final Companion Companion = new Companion();
    /**
     * The cast assumes every launch directory handed to this selector is a LaunchDirectory.
     */
    private final FileSelector2 directorySelector = launchDirectory -> selectNetworkLogsDirectory((LaunchDirectory) launchDirectory);
    private final String label = "Network logs";

    /**
     * @param executor The executor running the store operations
     * @param batcher  Splits the stored logs into batches
     */
    public NetworkLogsFeature(final NamedExecutorService executor, final LogsBatcher batcher) {
        super(executor, batcher);
    }

    /**
     * Retrieves the network logs subdirectory from the given Hub directory
     *
     * @param launchDirectory The given Hub directory
     * @return The network logs subdirectory of the given Hub directory
     */
    private static DirectoryFile selectNetworkLogsDirectory(final LaunchDirectory launchDirectory) {
        return launchDirectory.getNetworkLogsDirectory();
    }

    public static final void refreshFeature(final NetworkLogsFeature networkLogsFeature) {
        networkLogsFeature.handleFeatureState();
    }

    /**
     * Prepares the network directory if the feature is enabled, deletes the stored logs otherwise.
     */
    private void handleFeatureState() {
        Object result;
        try {
            // The enabled check runs on every call, so a feature switched off since the last event
            // leads to deletion of the stored logs.
            final NetworkLogsFeature target = isFeatureEnabled() ? this : null;
            final Unit outcome;
            if (target != null) {
                Logger.info("[Hub] " + getStoreName() + "feature is enabled, initializing", null, 1, null);
                // prepareDirectory checks the flag again, so the directory is created only while
                // the feature stays enabled.
                target.prepareDirectory();
                outcome = Unit.INSTANCE;
            } else {
                Logger.info("[Hub] " + getStoreName() + " feature is disabled, deleting ...", null, 1, null);
                // Deletes every stored span of this store through the all-spans selector.
                clearOperations();
                outcome = Unit.INSTANCE;
            }
            result = KotlinResult.b(outcome);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // Failures, including ones from the deletion, are only logged; this method never throws.
        ResultLoggingKt.logFailure$default(result, "[Hub] Error while handing " + getStoreName() + " feature state changes.", false, null, 6, null);
    }

    /**
     * Checks if the feature is enabled
     * @return true if the feature is enabled, false otherwise
     */
    private boolean isFeatureEnabled() {
        return AttachmentRegistry.isFeatureEnabled("NETWORK_LOGS");
    }

    @Override
    protected String getThreadName() {
        return "dh-network-logs-store-exec";
    }

    @Override
    protected String getStoreName() {
        return label;
    }

    @Override
    protected FileSelector2 getSpanPolicy() {
        return directorySelector;
    }

    @Override
    public void onEvent(final CrashDataKey event) {
        // Runs on the store's executor, so state handling is ordered with the other store
        // operations.
        this.submitOperation(() -> {
            final String storeName = getStoreName();
            Logger.debug("[Hub] " + storeName + " data store received event " + String.valueOf(event), null, 1, null);

            // Only a features-fetched event can change the enabled flag, so every other event is
            // ignored.
            if (event instanceof CrashDataKey.FeaturesFetchedKey) {
                refreshFeature(NetworkLogsFeature.this); // re-init feature
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Retrieves and adds the network logs data to the given State instance
     *
     * @param report A given State instance
     * @return a future holding true if the logs were added, false otherwise
     */
    @Override
    public Future contributeToReport(final State report, final PathSelector spanSelector) {
        return submit(() -> {
            Object result;
            try {
                Logger.debug("[Hub] " + getStoreName() + " is being asked to contribute to report", null, 1, null);
                // The cast assumes the JsonArraySink hands back a JSONArray, or null when nothing
                // was aggregated.
                final JSONArray aggregate = (JSONArray) aggregate(new JsonArraySink(), spanSelector);
                boolean contributed = false;
                if (aggregate != null) {
                    Logger.info("[Hub] Found " + aggregate.length() + " logs in " + getStoreName() + " for report contribution", null, 1, null);
                    final String string = aggregate.toString();
                    // Counts as contributed only if the state accepted the string and returned a
                    // non-null value.
                    contributed = string != null && report.setNetworkLogs(string) != null;
                }
                if (!contributed) {
                    Logger.debug("[Hub] Contribution from " + getStoreName() + " to report produced null, falling back to default.", null, 1, null);
                    // The report always receives a value; when nothing was contributed it gets an
                    // empty JSON array.
                    report.setNetworkLogs(new JSONArray().toString());
                }
                result = KotlinResult.b(Boolean.TRUE);
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            // The future yields false only when an exception was thrown; a fallback to the empty
            // array still yields true.
            return (Boolean) ResultLoggingKt.logFailureOr$default(result, Boolean.FALSE, "[Hub] " + getStoreName() + " store wasn't able to contribute to report.", false, null, 12, null);
        });
    }

    @Override
    protected void prepareDirectory() {
        // Guards direct callers too, so the directory is never created while the feature is
        // disabled.
        if(isFeatureEnabled()) {
            super.prepareDirectory();
        }
    }
}
