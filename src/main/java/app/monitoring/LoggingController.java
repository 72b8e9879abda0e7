/*
 * Keeps one in-memory SRAnalytics record per session and updates it from session-processing
 * callbacks, sending a copy to the SessionDataStore after each update. start creates a fresh
 * record and shutdown discards it. In between, onDataReady, onStatusChanged, onError,
 * onFeaturesLoaded and handleEvent apply small Function1 mutations through mutateAnalytics, which
 * edits the live record in place and does nothing while no record exists. After mutating, each
 * callback writes the result of SRAnalytics.copy$default to the store, skipping the write when the
 * record is null.
 */
package app.monitoring;

import app.analytics.AnalyticsEvent;

import report.JsonConvertible;

import com.instabug.library.norlavo.monitoring.MonitoringException;

import util.Logger;

import norlavo.config.NorlaVoConfigSource;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import java.util.Set;

public final class LoggingController implements LoggingControllerApi {

    private final SessionDataStore dataStore;

    private final NorlaVoConfigSource configurationsProvider;

    /**
     * Null before start and after shutdown. While null, every mutation is skipped and nothing
     * reaches the data store.
     */
    private SRAnalytics analytics;

    // Mask of the flags that are tracked (0x80 | 0x20)
    private int getLimit() {
        return 160;
    }

    public LoggingController(SessionDataStore dataStore, NorlaVoConfigSource configurationsProvider) {
        Intrinsics.checkNotNullParameter(dataStore, "dataStore");
        Intrinsics.checkNotNullParameter(configurationsProvider, "configurationsProvider");
        this.dataStore = dataStore;
        this.configurationsProvider = configurationsProvider;
    }

    @Override
    public void start(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Logger.debug("[Monitoring] Initializing logging controller", "IBG-SR");
        // Replaces any earlier record, so counters and errors start over for each session id, with
        // all counters at zero and both booleans false.
        analytics = (new SRAnalytics(sessionId, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, null, false, 4094, null));
    }

    @Override
    public void onError(Throwable error) {
        if (error == null) {
            return;
        }
        // Only a MonitoringException found in the error itself or its cause chain adds an error
        // code. The snapshot below is written either way, as long as a record exists.
        MonitoringException mex = findMonitoringException(error);
        if (mex != null) {
            mutateAnalytics(new ExceptionMutation(mex));
        }
        SRAnalytics now = analytics;
        if (now != null) {
            SRAnalytics updated = SRAnalytics.copy$default(now, null, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, null, false, 4095, null);
            if (updated != null) {
                dataStore.write(updated);
            }
        }
    }

    @Override
    public void onFeaturesLoaded(DisabledFeatureCodes configurations) {
        Intrinsics.checkNotNullParameter(configurations, "configurations");
        // Adds every disabled feature code to the errors set; codes already present are not
        // duplicated.
        mutateAnalytics(new ConfigurationsMutation(configurations));
        SRAnalytics now = analytics;
        if (now != null) {
            SRAnalytics updated = SRAnalytics.copy$default(now, null, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, null, false, 4095, null);
            if (updated != null) {
                dataStore.write(updated);
            }
        }
    }

    private static final class ConfigurationsMutation extends Lambda implements Function1 {
        final DisabledFeatureCodes features;

        public final void mutate(SRAnalytics analytics) {
            Intrinsics.checkNotNullParameter(analytics, "$this$mutateAnalytics");
            analytics.getErrors().addAll(features.getDisabledFeatureCodes());
        }

        public Object invoke(Object obj) {
            mutate((SRAnalytics) obj);
            return Unit.INSTANCE;
        }

        ConfigurationsMutation(DisabledFeatureCodes features) {
            super(1);
            this.features = features;
        }
    }

    @Override
    public void onDataReady(JsonConvertible log, int addedFlag) {
        Intrinsics.checkNotNullParameter(log, "log");
        // Only flags with bit 0x80 or 0x20 continue. Flag 0x20 counts the log by type but tracks
        // no drop. Flag 130 passes both checks, so it counts the log and then adds one
        // session-storage drop through DropCounter. Flag 1 returns here without any write.
        if (!hasLimitFlag(addedFlag)) {
            return;
        }
        mutateAnalyticsForLog(log);
        mutateAnalyticsIfFlag(addedFlag, DropCounter.INSTANCE);
        SRAnalytics now = analytics;
        if (now != null) {
            SRAnalytics updated = SRAnalytics.copy$default(now, null, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, null, false, 4095, null);
            if (updated != null) {
                dataStore.write(updated);
            }
        }
    }

    @Override
    public void onEvent(Object event) {
        // Any argument that is not an AnalyticsEvent fails the cast with ClassCastException.
        handleEvent((AnalyticsEvent) event);
    }

    private static final class LogTypeCounter extends Lambda implements Function1 {
        final JsonConvertible log;

        public final void mutate(SRAnalytics analytics) {
            Intrinsics.checkNotNullParameter(analytics, "$this$mutateAnalytics");
            String logType = log.getLogType();
            // The switch on hashCode only narrows the choice; equals confirms the exact type. An
            // unknown type, or a hash collision with a different string, leaves every counter
            // unchanged.
            switch (logType.hashCode()) {
                case -1973708365:
                    if (logType.equals("IBG_LOG")) {
                        analytics.setIbgLogsCount(analytics.getIbgLogsCount() + 1);
                        return;
                    }
                    return;
                case -1139311936:
                    if (logType.equals("USER_STEP")) {
                        analytics.setUserStepsCount(analytics.getUserStepsCount() + 1);
                        return;
                    }
                    return;
                case 68645222:
                    if (logType.equals("SCREENSHOT")) {
                        analytics.setScreenshotsMetadataCount(analytics.getScreenshotsMetadataCount() + 1);
                        return;
                    }
                    return;
                case 213615987:
                    if (logType.equals("NETWORK_LOG")) {
                        analytics.setNetworkLogsCount(analytics.getNetworkLogsCount() + 1);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        public Object invoke(Object obj) {
            mutate((SRAnalytics) obj);
            return Unit.INSTANCE;
        }

        LogTypeCounter(JsonConvertible log) {
            super(1);
            this.log = log;
        }
    }

    /**
     * The mutation runs on the live record itself, not on a copy; callers write a copy afterwards.
     */
    private final void mutateAnalytics(Function1 mutation) {
        SRAnalytics current = analytics;
        if (current != null) {
            mutation.invoke(current);
        }
    }

    private final void mutateAnalyticsForLog(JsonConvertible log) {
        mutateAnalytics(new LogTypeCounter(log));
    }

    private static final class DropCounter extends Lambda implements Function1 {
        /**
         * Stateless, so one shared instance serves every call.
         */
        public static final DropCounter INSTANCE = new DropCounter();

        public final void mutate(SRAnalytics analytics) {
            Intrinsics.checkNotNullParameter(analytics, "$this$trackDrops");
            analytics.setSessionStorageViolationDrops(analytics.getSessionStorageViolationDrops() + 1);
        }

        public Object invoke(Object obj) {
            mutate((SRAnalytics) obj);
            return Unit.INSTANCE;
        }

        DropCounter() {
            super(1);
        }
    }

    private final MonitoringException findMonitoringException(Throwable error) {
        Throwable root = error;
        // Walks the whole cause chain and keeps the last MonitoringException it meets, so the
        // deepest one wins. For example, for MonitoringException A caused by MonitoringException
        // B, the result is B. The starting error is returned only when no cause matched and the
        // error itself is a MonitoringException.
        for (Throwable next = error.getCause(); next != null; next = next.getCause()) {
            if (next instanceof MonitoringException) {
                root = next;
            }
        }
        if (root instanceof MonitoringException) {
            return (MonitoringException) root;
        }
        return null;
    }

    // Drop flags carry the 0x80 bit
    private final boolean isCaptureFlag(int addedFlag) {
        return (addedFlag & 0x80) > 0;
    }

    private final boolean hasLimitFlag(int addedFlag) {
        // getLimit is 160, so any value with bit 0x80 or 0x20 passes. For example, 0x20 & 160 =
        // 32, 130 & 160 = 128 and 1 & 160 = 0.
        return (addedFlag & getLimit()) > 0;
    }

    /**
     * Only flags with bit 0x80 are wrapped. FlagMutation then decides from the exact flag value
     * whether the supplied counter runs.
     */
    private final void mutateAnalyticsIfFlag(int addedFlag, Function1 mutation) {
        if (!isCaptureFlag(addedFlag)) {
            return;
        }
        mutateAnalytics(new FlagMutation(addedFlag, mutation));
    }

    private static final class ExceptionMutation extends Lambda implements Function1 {
        final MonitoringException exception;

        public final void mutate(SRAnalytics analytics) {
            Intrinsics.checkNotNullParameter(analytics, "$this$mutateAnalytics");
            analytics.getErrors().add(exception.getCode());
        }

        public Object invoke(Object obj) {
            mutate((SRAnalytics) obj);
            return Unit.INSTANCE;
        }

        ExceptionMutation(MonitoringException exception) {
            super(1);
            this.exception = exception;
        }
    }

    private static final class FlagMutation extends Lambda implements Function1 {
        final int flag;
        final Function1 mutation;

        public final void mutate(SRAnalytics analytics) {
            Intrinsics.checkNotNullParameter(analytics, "$this$mutateAnalytics");
            // Exact values decide the effect: 129 marks the aggregate storage violation, 130 runs
            // the caller's counter (DropCounter from onDataReady, DropsCounter from
            // onStatusChanged) and 131 adds a sampling drop. Any other value carrying 0x80, such
            // as 128 or 160, changes nothing.
            switch (flag) {
                case 129:
                    analytics.setAggregateStorageViolation(true);
                    return;
                case 130:
                    mutation.invoke(analytics);
                    return;
                case 131:
                    analytics.setSamplingDrops(analytics.getSamplingDrops() + 1);
                    return;
                default:
                    return;
            }
        }

        public Object invoke(Object obj) {
            mutate((SRAnalytics) obj);
            return Unit.INSTANCE;
        }

        FlagMutation(int flag, Function1 mutation) {
            super(1);
            this.flag = flag;
            this.mutation = mutation;
        }
    }

    public void handleEvent(AnalyticsEvent event) {
        SRAnalytics target;
        SRAnalytics updated;
        Intrinsics.checkNotNullParameter(event, "event");
        if (event instanceof AnalyticsEvent.ErrorEvent) {
            SRAnalytics current = analytics;
            // Error codes are recorded only while configurationsProvider.isEnabled() is true;
            // otherwise the event is ignored and nothing is written.
            if (configurationsProvider.isEnabled()) {
                target = current;
            } else {
                target = null;
            }
            if (target != null) {
                Set errors = target.getErrors();
                if (errors != null) {
                    errors.add(((AnalyticsEvent.ErrorEvent) event).getErrorCode());
                    SRAnalytics latest = analytics;
                    // Reads the field again and skips the write if the record is null by now.
                    if (latest == null || (updated = SRAnalytics.copy$default(latest, null, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, null, false, 4095, null)) == null) {
                        return;
                    }
                    dataStore.write(updated);
                }
            }
        }
    }

    @Override
    public void shutdown() {
        Logger.debug("[Monitoring] Shutting down logging controller", "IBG-SR");
        // After this, every callback returns without mutating or writing until start is called
        // again.
        analytics = null;
    }

    @Override
    public void onStatusChanged(int newStatus) {
        // Uses the same 0x80/0x20 gate as onDataReady. Each status that passes adds one to
        // screenshotsCount; status 130 also adds one screenshot-storage drop.
        if (!hasLimitFlag(newStatus)) {
            return;
        }
        mutateAnalytics(EventCounter.INSTANCE);
        mutateAnalyticsIfFlag(newStatus, DropsCounter.INSTANCE);
        SRAnalytics now = analytics;
        if (now != null) {
            SRAnalytics updated = SRAnalytics.copy$default(now, null, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, null, false, 4095, null);
            if (updated != null) {
                dataStore.write(updated);
            }
        }
    }

    private static final class EventCounter extends Lambda implements Function1 {
        public static final EventCounter INSTANCE = new EventCounter();

        public final void mutate(SRAnalytics analytics) {
            Intrinsics.checkNotNullParameter(analytics, "$this$mutateAnalytics");
            analytics.setScreenshotsCount(analytics.getScreenshotsCount() + 1);
        }

        public Object invoke(Object obj) {
            mutate((SRAnalytics) obj);
            return Unit.INSTANCE;
        }

        EventCounter() {
            super(1);
        }
    }

    private static final class DropsCounter extends Lambda implements Function1 {
        public static final DropsCounter INSTANCE = new DropsCounter();

        public final void mutate(SRAnalytics analytics) {
            Intrinsics.checkNotNullParameter(analytics, "$this$trackDrops");
            analytics.setScreenshotsStorageViolationDrops(analytics.getScreenshotsStorageViolationDrops() + 1);
        }

        public Object invoke(Object obj) {
            mutate((SRAnalytics) obj);
            return Unit.INSTANCE;
        }

        DropsCounter() {
            super(1);
        }
    }
}
