/*
 * Switches ANR capture on or off in response to SDK lifecycle calls and feature events, and queues
 * all the real work on the database executor. The `enabled` field holds the state last applied.
 * onFeatureStateChange acts only when the state computed from the checker differs from that field.
 * Turning capture on marks the current session's incident types, starts counter 3, makes sure the
 * session has a baseline trace file, migrates stored ANR reports and adds watchers. Turning it off
 * clears the current session's incident ids, sets counter 3 to 1, deletes the file cache directory
 * and removes the watchers. Below Android 11, start, onEvent, cancel and startWithContext return
 * early, and stopWithContext only logs a warning.
 */
package anr;

import android.content.Context;

import session.batching.BatchingFilter;
import batching.BatchingFilterFactory;
import concurrent.DbExecutor;
import app.report.core.ReportLifecycle;
import counters.ReportCounterConfig;
import app.crash5.CrashReporter;
import app.di3.ServiceProvider;
import app.events2.CrashDataKey;
import app.session.incident.IncidentListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logging.Logger;
import app.anr3.AnrReport;
import attachments.AttachmentRegistry;
import app.session.Session;
import app.state2.BuildUtils;
import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class AnrPlugin implements ReportLifecycle {
    /**
     * Starts as true, so start()'s task runs its setup if it executes before startWithContext's
     * task or a feature event replaces this value with isAnrEnabled().
     */
    private boolean enabled = true;

    private final boolean isAnrEnabled() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        // Capture is on when either check passes. markSessionsInProgress pairs isEnabled() with
        // BG_ANR incidents and isAnrDetectionAllowed() with ANR incidents.
        return locator.getEnabledChecker().isEnabled() || locator.getEnabledChecker().isAnrDetectionAllowed();
    }

    private final void onFeatureStateChange() {
        // Only a change of state does any work, so repeated feature events with the same flags are
        // ignored.
        if (isAnrEnabled() == this.enabled) {
            return;
        }
        // Enabling runs the same steps as start()'s task. It then adds back the watchers that
        // disabling or startWithContext may have removed.
        if (isAnrEnabled()) {
            this.enabled = true;
            Logger.debug("ANRs-V2 -> enabled");
            markSessionsInProgress();
            sendConfig();
            logCurrentSession();
            Context it = ServiceLocator.INSTANCE.getContext();
            if (it != null) {
                migrateAnrs(it);
            }
            addWatchers();
            return;
        }
        // Disabling resets the current session's incident ids, sets the counter, deletes cached
        // files and removes the watchers.
        this.enabled = false;
        Logger.debug("ANRs-V2 -> disabled");
        clearIncidents();
        disableCounters();
        ServiceLocator locator = ServiceLocator.INSTANCE;
        locator.getFileCacheDirectory().deleteFileDir();
        removeWatchers();
        // The warning is logged here whenever background ANR is not allowed, even if ANR detection
        // alone keeps other parts running.
        if (!locator.getEnabledChecker().isBackgroundAnrAllowed()) {
            Logger.warn("Background ANR wasn't enabled as the feature seems to be disabled for your Acmetrace company account. Please contact support for more information.");
        }
    }

    // Lets the feature-event callbacks in this package trigger a state refresh.
    public static final void access$onFeatureStateChange(AnrPlugin plugin) {
        plugin.onFeatureStateChange();
    }

    /**
     * addWatchers, removeWatchers and applyCleansingConsent all pass id 3 to the session cache,
     * the crash report handler and telemetry. sendConfig and disableCounters use the same id for
     * the counter, so any change to the id has to be made in every one of these places.
     */
    private final void removeWatchers() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        locator.getSessionCacheDirectory().removeWatcher(3);
        locator.getCrashReportHandler().removeWatcher(3);
        locator.getTelemetry().removeWatcher(3);
    }

    private final void addWatchers() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        locator.getSessionCacheDirectory().addWatcher(3);
        locator.getCrashReportHandler().addWatcher(3);
        locator.getTelemetry().addWatcher(3);
    }

    private final void applyCleansingConsent() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        locator.getSessionCacheDirectory().consentOnCleansing(3);
        locator.getCrashReportHandler().consentOnCleansing(3);
        locator.getTelemetry().consentOnCleansing(3);
    }

    /**
     * Tags the current session once for each check that passes: BG_ANR when isEnabled() is true
     * and ANR when isAnrDetectionAllowed() is true. When both pass, both calls run. Without a
     * current session nothing happens.
     */
    private final void markSessionsInProgress() {
        Session session = AttachmentRegistry.getCurrentSession();
        if (session != null) {
            ServiceLocator locator = ServiceLocator.INSTANCE;
            Session value = locator.getEnabledChecker().isEnabled() ? session : null;
            if (value != null) {
                IncidentListener anrDiagnostics = locator.getAnrDiagnostics();
                String id = value.getId();
                Intrinsics.checkNotNullExpressionValue(id, "session.id");
                anrDiagnostics.updateIncidentType(id, CrashReporter.CrashType.BG_ANR);
            }
        }
        if (session != null) {
            ServiceLocator locator2 = ServiceLocator.INSTANCE;
            Session value2 = locator2.getEnabledChecker().isAnrDetectionAllowed() ? session : null;
            if (value2 != null) {
                IncidentListener anrDiagnostics2 = locator2.getAnrDiagnostics();
                String id2 = session.getId();
                Intrinsics.checkNotNullExpressionValue(id2, "session.id");
                anrDiagnostics2.updateIncidentType(id2, CrashReporter.CrashType.ANR);
            }
        }
    }

    private final void sendConfig() {
        // Starts counter 3 with the default ReportCounterConfig.
        ServiceLocator.INSTANCE.getCrashesProvider().startCounter(3, ReportCounterConfig.Companion.defaults(null, null, null, null, 15, null));
    }

    private final void startAnrTracking() {
        // Tracking starts only while enabled. Both migration and network activation call this
        // method, so a disabled plugin ignores both.
        if (!this.enabled) {
            return;
        }
        ServiceLocator.INSTANCE.getInstabugInstance().startTracking();
    }

    private final void disableCounters() {
        // Counter 3 is set to 1 both on disable and on cancel.
        ServiceLocator.INSTANCE.getCrashesProvider().setCounterValue(3, 1);
    }

    /**
     * Resets the current session's incident id for both BG_ANR and ANR, whichever checks pass.
     */
    private final void clearIncidents() {
        Session session = AttachmentRegistry.getCurrentSession();
        if (session != null) {
            ServiceLocator.INSTANCE.getAnrDiagnostics().updateIncidentId(session.getId(), null, CrashReporter.CrashType.BG_ANR);
        }
        if (session != null) {
            ServiceLocator.INSTANCE.getAnrDiagnostics().updateIncidentId(session.getId(), null, CrashReporter.CrashType.ANR);
        }
    }

    /**
     * Runs the migrator, then in order logs the result, gives cleansing consent, writes incident
     * ids, chooses the batching filter, passes the migrated timestamps to a new tracker and tries
     * to start tracking. The returned result is ignored by every caller here.
     */
    private final MigrationResult migrateAnrs(Context context) {
        Migrator backgroundAnrController = ServiceLocator.INSTANCE.createBgAnrController();
        MigrationResult result = backgroundAnrController.migrate(context);
        Logger.debug("ANRs-V2 -> migration result " + result);
        applyCleansingConsent();
        syncMigrationResult(result);
        setMigrationSession(result);
        ServiceProvider.INSTANCE.createTracker().capture(context, result.getMigratedTimeStamps());
        startAnrTracking();
        return result;
    }

    private final void setMigrationSession(MigrationResult result) {
        BatchingFilter batchingFilter;
        // The active filter is kept only when migration found at least one incident and an active
        // filter exists. Otherwise the default filter is installed. For example, 2 incidents and
        // an active filter keep that filter, while 0 incidents install the default even if a
        // filter is active.
        Integer it = Integer.valueOf(result.getIncidents().size());
        Integer num = it.intValue() > 0 ? it : null;
        if (num == null || (batchingFilter = BatchingFilterFactory.getActiveFilter()) == null) {
            batchingFilter = BatchingFilterFactory.getDefaultFilter();
        }
        AttachmentRegistry.setBatchingFilter(batchingFilter);
    }

    private final void syncMigrationResult(MigrationResult result) {
        // First pass: for each migrated report, calls updateIncidentId with the report's
        // getUserId(), its state info's session id and its type.
        for (AnrReport incident : (List<AnrReport>) result.getIncidents()) {
            IncidentListener anrDiagnostics = ServiceLocator.INSTANCE.getAnrDiagnostics();
            String userId = incident.getUserId();
            String sessionId = incident.getStateInfo().getSessionId();
            CrashReporter.CrashType type = incident.getType();
            Intrinsics.checkNotNullExpressionValue(type, "anr.type");
            anrDiagnostics.updateIncidentId(userId, sessionId, type);
        }
        Iterable incidents = result.getIncidents();
        // Sized to the number of incidents, or to 10 if incidents is not a Collection.
        Collection incidentUserIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(incidents, 10));
        Iterator iterator = incidents.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            incidentUserIds.add(((AnrReport) item).getUserId());
        }
        // The set of report getUserId() values is used to find migrated sessions that have no
        // report.
        Set userIdSet = CollectionsKt.toSet((List) incidentUserIds);
        // Each migrated session with no matching report gets a null id for both types. For
        // example, migratedSessions [a, b] with a report only for a clears b.
        List noIncidentSessions = CollectionsKt.minus(result.getMigratedSessions(), userIdSet);
        Iterator it2 = noIncidentSessions.iterator();
        while (it2.hasNext()) {
            String sessionId2 = (String) it2.next();
            ServiceLocator.INSTANCE.getAnrDiagnostics().updateIncidentId(sessionId2, null, CrashReporter.CrashType.BG_ANR);
            ServiceLocator.INSTANCE.getAnrDiagnostics().updateIncidentId(sessionId2, null, CrashReporter.CrashType.ANR);
        }
    }

    private final void logCurrentSession() {
        // Logs the current session directory's name, or null if there is none. Only when a
        // directory exists does it make sure the baseline trace file is present.
        File it = ServiceLocator.INSTANCE.getSessionCacheDirectory().getCurrentSessionDirectory();
        Logger.debug("ANRs-V2 -> Current session id: " + (it != null ? it.getName() : null));
        if (it != null) {
            createBaselineFile(it);
        }
    }

    private final void createBaselineFile(File currentSessionDirectory) {
        Object result;
        // Any Throwable is wrapped as a failed result instead of being thrown, so the calling task
        // still goes on to migration. The result is then passed to Logger.logResult with the
        // failure message.
        try {
            Result.Companion resultCompanion = Result.Companion;
            Logger.debug("ANRs-V2 -> Creating baseline file for session " + currentSessionDirectory.getName());
            result = KotlinResult.b(BgAnrCacheDirectory.Companion.ensureBlTraceFile(currentSessionDirectory));
        } catch (Throwable th) {
            Result.Companion resultCompanion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        Logger.logResult(result, "ANRs-V2 -> Couldn't create baseline file for current session.", false, 2, null);
    }

    private final void runInBackground(final Function0 action) {
        // Every plugin task is handed to DbExecutor under the name "bg-anr-op", so lifecycle
        // callbacks return immediately.
        DbExecutor.execute("bg-anr-op", () -> invokeAction(action));
    }

    private static final void invokeAction(Function0 action) {
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke();
    }

    @Override
    public void start() {
        // Below Android 11 the plugin does nothing here.
        if (!BuildUtils.isAtLeastR()) {
            return;
        }
        Logger.debug("ANRs-V2 -> Plugin is waking..");
        // Setup task with the same steps onFeatureStateChange runs when enabling, except for
        // adding watchers.
        final class StartTask extends Lambda implements Function0 {
            StartTask() {
                super(0);
            }

            public final void run() {
                // enabled is read when the task runs, not when start() is called.
                if (AnrPlugin.this.enabled) {
                    AnrPlugin.this.markSessionsInProgress();
                    AnrPlugin.this.sendConfig();
                    AnrPlugin.this.logCurrentSession();
                    Context it = ServiceLocator.INSTANCE.getContext();
                    if (it != null) {
                        AnrPlugin.this.migrateAnrs(it);
                    }
                }
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runInBackground(new StartTask());
    }

    @Override
    public void stop() {
    }

    @Override
    public void onEvent(CrashDataKey sdkCoreEvent) {
        Intrinsics.checkNotNullParameter(sdkCoreEvent, "sdkCoreEvent");
        // Below Android 11 every event is ignored.
        if (!BuildUtils.isAtLeastR()) {
            return;
        }
        // Features-fetched passes its response to the features listener and then re-evaluates the
        // state. A plain features event only re-evaluates the state. Network activation only tries
        // to start tracking. Any other event is ignored.
        if (sdkCoreEvent instanceof CrashDataKey.FeaturesFetchedKey) {
            Logger.debug("ANRs-V2 -> received features fetched");
            runInBackground(new FeaturesFetchedAction(sdkCoreEvent, this));
        } else if (sdkCoreEvent instanceof CrashDataKey.FeaturesKey) {
            Logger.debug("ANRs-V2 -> received features");
            runInBackground(new FeaturesReceivedRef(this));
        } else if (sdkCoreEvent instanceof CrashDataKey.NetworkKey) {
            Logger.debug("ANRs-V2 -> received network activated");
            final class NetworkActivatedTask extends Lambda implements Function0 {
                NetworkActivatedTask() {
                    super(0);
                }

                public final void run() {
                    AnrPlugin.this.startAnrTracking();
                }

                @Override
                public Object invoke() {
                    run();
                    return Unit.INSTANCE;
                }
            }
            runInBackground(new NetworkActivatedTask());
        }
    }

    @Override
    public void cancel() {
        if (!BuildUtils.isAtLeastR()) {
            return;
        }
        // Cancelling sets the counter and gives cleansing consent, but leaves enabled and the
        // watchers unchanged.
        final class CancelTask extends Lambda implements Function0 {
            CancelTask() {
                super(0);
            }

            public final void run() {
                AnrPlugin.this.disableCounters();
                AnrPlugin.this.applyCleansingConsent();
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runInBackground(new CancelTask());
    }

    @Override
    public void startWithContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!BuildUtils.isAtLeastR()) {
            return;
        }
        final class InitialStateTask extends Lambda implements Function0 {
            InitialStateTask() {
                super(0);
            }

            public final void run() {
                AnrPlugin anrPlugin = AnrPlugin.this;
                // The initial state comes straight from the checker. Watchers are removed when
                // capture is off, but this task never adds them.
                anrPlugin.enabled = anrPlugin.isAnrEnabled();
                Logger.debug("ANRs-V2 -> Initial state = " + AnrPlugin.this.enabled);
                if (!AnrPlugin.this.enabled) {
                    AnrPlugin.this.removeWatchers();
                }
                ServiceLocator locator = ServiceLocator.INSTANCE;
                if (!locator.getEnabledChecker().isBackgroundAnrAllowed()) {
                    Logger.warn("Background ANR wasn't enabled as the feature seems to be disabled for your Acmetrace company account. Please contact support for more information.");
                }
                // When ANR detection is allowed, isAnrEnabled() is also true, so enabled is true
                // here and migrateAnrs can start tracking.
                if (locator.getEnabledChecker().isAnrDetectionAllowed()) {
                    Context it = locator.getContext();
                    if (it != null) {
                        AnrPlugin.this.migrateAnrs(it);
                    }
                }
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runInBackground(new InitialStateTask());
    }

    @Override
    public void stopWithContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!BuildUtils.isAtLeastR()) {
            // Below Android 11 only the warning is logged. Otherwise the id-3 watchers are added.
            Logger.warn("Acmetrace Background ANR is disabled because It's supported starting from Android 11.");
        } else {
            addWatchers();
        }
    }
}
