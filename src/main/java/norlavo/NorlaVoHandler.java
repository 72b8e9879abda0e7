/*
 * Drives session replay recording from CrashDataKey events. handleEvent and onEvent queue each
 * event on the ordered executor. There, session details start a session and the session start key
 * ends the running one. Fetched features and repro modes update the configuration, and sync
 * results arriving through the subscription mark sessions ready or delete them. The session id,
 * pending log future, subscription handle and feature snapshot are changed from task classes in
 * separate files, which reach them through the static accessors. Several steps wait on futures
 * from the session directory provider, so a slow directory action holds up the task waiting on it.
 */
package norlavo;

import app.monitoring.DisabledFeatureCodes;
import app.monitoring.NorlaVoView;

import app.events3.Disposable;

import util.ResultLoggingKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.config.SdkFacade;
import app.events2.CrashDataKey;
import app.events3.Listener;
import app.fileops.Operation;
import app.lifecycle.DefaultSettings;
import app.session4.InMemorySession;
import session.SessionMapper;
import concurrent.NamedExecutorService;
import norlavo.config.NorlaVoConfigSource;
import util.Logger;
import attachments.AttachmentRegistry;
import eventbus.EventBus;
import sync.SyncResult;
import kotlin.jvm.internal.Intrinsics;
import repro.ReproEventSource;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;
import com.instabug.library.SyncCoordinator;
import com.instabug.library.ReportHandler;
import com.instabug.library.norlavo.monitoring.PrivateSdkError;

/**
 * Central orchestrator for the session-replay feature.
 *
 * Reacts to v3 session events and configuration changes, starts and ends recording sessions,
 * and hands finished sessions over to the sync pipeline.
 *
 * Threading: state changes are routed through [orderedExecutor] under the "SR-ordered-exec" key.
 */
public final class NorlaVoHandler implements Listener {

    private final NamedExecutorService orderedExecutor;

    private final SessionDirectoryProvider sessionController;

    private final SyncCoordinator syncCoordinator;

    /**
     * Filled from getSessionDataStore. It is handed the future of each session's SizeCalculator
     * submission and is cleared when a session ends or the feature turns off.
     */
    private final SessionDataStore pendingLogWorker;

    /** Stores the metadata and sync status of every session. */
    private final SessionMetadataStore sessionStore;

    private final Operation appContext;

    /** Source of every flag and config this handler reads. */
    private final NorlaVoConfigSource configuration;

    private final ReproEventSource reproSynchronizer;

    private NorlaVoView sessionWriter;

    /**
     * Told after each configuration change whether the feature is enabled.
     */
    private final StateListener syncState;

    /**
     * Filled from getDefaultSettings and used only to subscribe to sync results.
     */
    private DefaultSettings v3EventBus;

    private final SessionSyncTrigger syncManager;

    /**
     * Null when not subscribed. SyncSubscribeTask sets it, and SyncUnsubscribeTask disposes and
     * clears it.
     */
    private Disposable syncSubscription;

    /**
     * Future recorded by onPendingLog. endRunningSession waits on it and then drops it.
     */
    private Future pendingFuture;

    /**
     * Built as timestamp, dash and unsigned sequence when a session starts. It is nulled when the
     * session ends or the feature is disabled.
     */
    private String sessionId;

    /**
     * Snapshot of isNorlaVoEnabled taken when a session-details event arrives. It is passed
     * into every DisabledFeatureCodes built afterwards.
     */
    private boolean featureEnabled;

    public NorlaVoHandler(NorlaVoDependencies dependencies) {
        Intrinsics.checkNotNullParameter(
                dependencies, "dependencies");
        sessionController = dependencies.getSessionController();
        syncCoordinator = dependencies.getSyncCoordinator();
        pendingLogWorker = dependencies.getSessionDataStore();
        orderedExecutor = dependencies.getOrderedExecutor();
        sessionStore = dependencies.getSessionStore();
        appContext = dependencies.getAppContext();
        configuration = dependencies.getConfiguration();
        reproSynchronizer = dependencies.getReproSynchronizer();
        sessionWriter = dependencies.getSessionWriter();
        syncState = dependencies.getSyncState();
        v3EventBus = dependencies.getDefaultSettings();
        syncManager = dependencies.getSyncManager();

        // Both the feature flag and AttachmentRegistry must be enabled. The subscription itself is
        // only queued here, so it is not yet in place when the constructor returns.
        if (configuration.isNorlaVoEnabled()
                && AttachmentRegistry.isEnabled()
        ) {
            subscribeToSyncBus();
        }
    }

    // Accessors used by the tasks that run on the ordered executor.

    public static final NorlaVoView getSessionWriter(NorlaVoHandler handler) {
        return handler.sessionWriter;
    }

    public static final SessionDirectoryProvider getSessionController(NorlaVoHandler handler) {
        return handler.sessionController;
    }

    public static final Disposable getSyncSubscription(NorlaVoHandler handler) {
        return handler.syncSubscription;
    }

    public static final DefaultSettings getV3EventBus(NorlaVoHandler handler) {
        return handler.v3EventBus;
    }

    public static final void dispatchSyncResult(NorlaVoHandler handler, SyncResult result)
            throws InterruptedException, ExecutionException {
        handler.handleSyncResultInternal(result);
    }

    public static final void setSyncSubscription(NorlaVoHandler handler, Disposable subscription) {
        handler.syncSubscription = subscription;
    }

    public static final void setSessionId(NorlaVoHandler handler, String sessionId) {
        handler.sessionId = sessionId;
    }

    public static final void dispatchReproConfigs(NorlaVoHandler handler, Map configs) {
        handler.applyReproConfigurations(configs);
    }

    public static final void setPendingFuture(NorlaVoHandler handler, Future future) {
        handler.pendingFuture = future;
    }

    public static final void dispatchFeaturesFetched(NorlaVoHandler handler,
            CrashDataKey.FeaturesFetchedKey event) throws InterruptedException, ExecutionException {
        handler.handleFeatureFetched(event);
    }

    public static final void dispatchSessionEvent(NorlaVoHandler handler,
            CrashDataKey.V3SessionKey event) throws InterruptedException, ExecutionException {
        handler.handleSessionEvent(event);
    }

    public static final void finalizeOldSessions(NorlaVoHandler handler) {
        handler.finalizeOldSessionsInternal();
    }

    public static final NamedExecutorService getOrderedExecutor(NorlaVoHandler handler) {
        return handler.orderedExecutor;
    }

    public static final SessionDataStore getPendingLogWorker(NorlaVoHandler handler) {
        return handler.pendingLogWorker;
    }

    /** Routes every event through the ordered executor so state changes are serialized. */
    public void handleEvent(CrashDataKey event) {
        Intrinsics.checkNotNullParameter(event, "event");
        NamedExecutorService exec;
        exec = orderedExecutor;
        exec.executeNamed(
                "SR-ordered-exec",
                new NorlaVoHandler$EventHandlingTask(exec,
                        "IBG-SR",
                        "Failure while handling new event",
                        event,
                        this));
    }

    /**
     * Does not store the future directly. PendingFutureTask stores it later on the ordered
     * executor, and endRunningSession waits on whichever future is stored when it runs.
     */
    public final void onPendingLog(Future future) {
        Intrinsics.checkNotNullParameter(
                future, "future");

        NamedExecutorService exec;
        exec = orderedExecutor;
        exec.executeNamed(
                "SR-ordered-exec",
                new NorlaVoHandler$PendingFutureTask(exec,
                        "IBG-SR",
                        "Failure while setting pending log",
                        this,
                        future));
    }

    /**
     * Called with session details from handleSessionEvent or startNewSession. Every step runs on
     * the caller's thread, and the finalize step waits on a directory future, so the calling task
     * is held until that work finishes.
     */
    private void startSession(CrashDataKey.V3SessionKey.V3SessionDetailsKey session)
            throws InterruptedException,
            ExecutionException {
        SessionMetadataStore store;
        SessionSyncTrigger manager;
        NorlaVoConfigSource config;
        Future future;
        SizeCalculator pendingLog;
        NorlaVoView view;
        SyncCoordinator coordinator;
        SessionDirectoryProvider provider;
        SessionDataStore logWorker;

        Logger.log("New session is starting", "IBG-SR", false, 2, null);

        // Applies the report handler's modes first so the enabled check below sees them.
        applyRemoteConfigurations();

        config = configuration;
        if (config.isNorlaVoEnabled()) {
            // Example: timestamp 42 with sequence -1 gives 42-4294967295, because the sequence is
            // printed unsigned.
            sessionId = session.getTimestamp() + "-" +
                    Integer.toUnsignedString(session.getSequence());

            view = sessionWriter;
            view.showMessage(session.getUuid());
            config = configuration;
            // featureEnabled is refreshed only in handleSessionEvent, so a start coming from
            // startNewSession reuses the last snapshot.
            view.onFeaturesLoaded(new DisabledFeatureCodes(config, featureEnabled));

            provider = sessionController;
            // The new session's uuid becomes the current span id before the size calculation is
            // submitted.
            provider.setCurrentSpanId(session.getUuid());

            pendingLog = new SizeCalculator();
            future = provider.submitWithSessions(pendingLog);
            logWorker = pendingLogWorker;
            logWorker.awaitFuture(future);

            // Running sessions other than the EventBus current session are marked OFFLINE before
            // syncing. Errors here are reported, and the start continues.
            finalizeOldSessionsInternal();

            manager = syncManager;
            manager.syncSessions();

            store = sessionStore;
            // Saved with status RUNNING, so a later finalize pass treats this session as stale
            // once it is no longer the EventBus current session.
            store.saveMetadata(buildSessionInfo(session));

            coordinator = syncCoordinator;
            coordinator.triggerSync();
            return;
        }

        // When the feature is disabled, sessionId and the span id are left as they were.
        Logger.log(
                "== Feature disabled, aborting starting process",
                "IBG-SR", false, 2, null);
    }

    /**
     * Runs inside EventHandlingTask on the ordered executor. The wait below holds that executor
     * until the pending log future completes.
     */
    private void endRunningSession() throws InterruptedException, ExecutionException {
        NamedExecutorService exec;
        Logger.log(
                "Running session ended, waiting on pending logs",
                "IBG-SR", false, 2, null);
        Future future = pendingFuture;
        if (future != null) {
            // If get throws, the exception reaches EventHandlingTask, pendingFuture stays set and
            // the end task is not queued.
            future.get();
        }
        pendingFuture = null;
        exec = orderedExecutor;
        // The ending steps are queued as their own task instead of running inline.
        exec.executeNamed("SR-ordered-exec", new NorlaVoHandler$EndSessionTask(exec,
                "IBG-SR",
                "Failure while ending running session",
                this));
    }

    /**
     * Deletes one session. The directory delete is awaited before the metadata entry is removed,
     * so if the delete action throws, the metadata is kept and the exception goes to the caller.
     */
    private void finishSession(String sessionId) throws InterruptedException, ExecutionException {
        SessionDirectoryProvider provider;
        SessionMetadataStore store;
        SessionDeleteAction action;

        provider = sessionController;
        action = new SessionDeleteAction(sessionId);
        provider.submitWithDir(action).get();
        store = sessionStore;
        store.deleteSession(sessionId);
    }

    /**
     * Delegates to [SessionDirectoriesMapper] to finalize stale `RUNNING` sessions and marks them
     * as `OFFLINE`, excluding the current v3 session. Errors are reported and logged instead of
     * being thrown.
     */
    private void finalizeOldSessionsInternal() {
        Object res;
        try {
            Unit done = null;
            Logger.log("== Finalizing old sessions", "IBG-SR", false, 2, null);
            // Collects the uuids of sessions stored as RUNNING. The 10 is only the size hint used
            // when the result is not a collection.
            Iterable running = sessionStore.getSessionsByIds("RUNNING");
            ArrayList runningIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(running, 10));
            for (SessionMetadata metadata : (Iterable<SessionMetadata>) running) {
                runningIds.add(metadata.getUuid());
            }
            InMemorySession current = EventBus.instance.getCurrentSession();
            String currentId = current != null ? current.getId() : null;
            ArrayList staleIds = new ArrayList();
            Iterator iterator = runningIds.iterator();
            while (iterator.hasNext()) {
                Object id = iterator.next();
                // The comparison is null-safe, so with no current EventBus session every running
                // id counts as stale. Example: running sessions a and b with current b leave only
                // a.
                if (!Intrinsics.areEqual((String) id, currentId)) {
                    staleIds.add(id);
                }
            }
            SessionDirectoriesMapper mapper = new SessionDirectoriesMapper(staleIds, appContext);
            // Waits for the directory work. Each id it returns is marked OFFLINE, and a null
            // result changes no status.
            Iterable finalizedIds = (List) sessionController.submitWithDir(mapper).get();
            if (finalizedIds != null) {
                for (String id : (Iterable<String>) finalizedIds) {
                    sessionStore.updateStatus(id, "OFFLINE");
                }
                done = Unit.INSTANCE;
            }
            res = KotlinResult.b(done);
        } catch (Throwable error) {
            res = KotlinResult.b(ResultKt.createFailure(error));
        }
        Throwable e = KotlinResult.d(res);
        if (e != null) {
            // Failures go to the session writer as PrivateSdkError before they are logged. Nothing
            // is rethrown, so callers continue with their next step.
            sessionWriter.onError(new PrivateSdkError(e));
        }

        // Errors of this task are only logged
        ResultLoggingKt.logFailure$default(
                res,
                "Error finalizing old SR sessions", false, null, 6, null);
    }

    /**
     * Details events refresh the featureEnabled snapshot and start a session. The
     * V3SessionStartKey singleton ends the running session. Any other session event is ignored.
     */
    private final void handleSessionEvent(
            CrashDataKey.V3SessionKey event)
            throws InterruptedException,
            ExecutionException {
        if (event instanceof CrashDataKey.V3SessionKey.V3SessionDetailsKey) {
            // Taken before startSession so the flags it sends to the writer use the current value.
            featureEnabled = configuration.isNorlaVoEnabled();
            startSession(
                    (CrashDataKey.V3SessionKey.V3SessionDetailsKey) event);
            return;
        }

        if (Intrinsics.areEqual(event, CrashDataKey.V3SessionKey.V3SessionStartKey.INSTANCE)) {
            endRunningSession();
        }
    }

    /**
     * Applies fetched feature configurations and then handles the resulting flag changes.
     */
    private final void handleFeatureFetched(
            CrashDataKey.FeaturesFetchedKey event)
            throws InterruptedException,
            ExecutionException {
        Logger.log(
                "Features configurations fetched, processing new configurations",
                "IBG-SR", false, 2, null);

        // The config is updated first so that isMonitoringAvailable and the later flag checks read
        // the fetched values.
        configuration.updateConfig(event.getResponse());

        sessionWriter.setRecordingEnabled(configuration.isMonitoringAvailable());

        handleFeatureConfigChanges();
    }

    /**
     * Pushes the updated flags to [sessionWriter] and [syncState], then either starts a session
     * or, when the feature is disabled, cleans up old sessions and files.
     */
    private void handleFeatureConfigChanges() throws InterruptedException, ExecutionException {
        DisabledFeatureCodes flags;
        boolean sr;
        Logger.log(
                "== Handling feature configuration changes",
                "IBG-SR", false, 2, null);
        applyRemoteConfigurations();

        // Uses the featureEnabled snapshot from the last details event, not the flag read just
        // below.
        flags = new DisabledFeatureCodes(
                configuration, featureEnabled);
        sessionWriter.onFeaturesLoaded(flags);

        sr = configuration.isNorlaVoEnabled();
        syncState.setActive(sr);

        // Recording continues only when both the feature flag and AttachmentRegistry are enabled;
        // if either is off, the cleanup branch runs.
        boolean disabled = !AttachmentRegistry.isEnabled();
        if (sr && !disabled) {
            // The subscription is only queued here. startNewSession runs now and returns early if
            // a session directory is already current.
            subscribeToSyncBus();

            startNewSession();
        } else {
            Logger.log(
                    "== Feature is disabled, cleansing old files",
                    "IBG-SR", false, 2, null);
            // Clears the same state as EndSessionTask, but inline and without waiting on
            // pendingFuture.
            sessionId = null;

            sessionController.setCurrentSpanId(null);
            pendingLogWorker.clear();
            this.sessionWriter.onShow();

            // Deletes the files and metadata of every stored session before the sync subscription
            // is dropped.
            syncOldSessions();
            unsubscribeFromSessionSyncBus();
        }
    }

    /**
     * Applies new repro configurations and publishes the updated [configuration] to
     * [reproSynchronizer].
     */
    private final void applyReproConfigurations(Map configs) {
        DisabledFeatureCodes finalDisabled;
        Logger.log(
                "Repro configurations changed, processing new configurations", "IBG-SR", false, 2, null);
        // Modes are applied before the flags are built, so the writer and reproSynchronizer both
        // see them.
        configuration.applyModes(
                configs);

        finalDisabled = new DisabledFeatureCodes(configuration, featureEnabled);

        sessionWriter.onFeaturesLoaded(
                finalDisabled);

        reproSynchronizer.update(
                configuration);
    }

    /**
     * Queues SyncSubscribeTask. Calling this while already subscribed adds no second subscription,
     * because that task checks the handle.
     */
    private void subscribeToSyncBus() {
        NamedExecutorService exec;
        exec = orderedExecutor;
        exec.executeNamed("SR-ordered-exec", new NorlaVoHandler$SyncSubscribeTask(exec,
                "IBG-SR",
                "Something went wrong while subscribing to V3SessionSyncEventBus",
                this));
    }

    private void unsubscribeFromSessionSyncBus() {
        NamedExecutorService exec;
        exec = orderedExecutor;
        exec.executeNamed("SR-ordered-exec", new NorlaVoHandler$SyncUnsubscribeTask(exec,
                "IBG-SR",
                "Something went wrong while unsubscribing from V3SessionSyncEventBus",
                this));
    }

    /**
     * On success, finalizes old sessions, marks the given sessions ready for sync and triggers
     * the sync. On failure, deletes the given sessions.
     */
    private final void handleSyncResultInternal(
            SyncResult result)
            throws InterruptedException,
            ExecutionException {
        String session2;
        SyncCoordinator coordinator;
        if (result instanceof SyncResult.Success) {
            // Finalizing first turns stale RUNNING sessions OFFLINE before the result ids are
            // saved with OFFLINE and READY_FOR_SYNC.
            finalizeOldSessionsInternal();
            sessionStore.saveSessions(
                    result.getIds(),
                    "OFFLINE",
                    "READY_FOR_SYNC");
            coordinator = syncCoordinator;
            // The sync is triggered only after the statuses are saved.
            coordinator.triggerSync();
        } else if (result instanceof SyncResult.Failed) {
            Iterator iterator;
            iterator = result.getIds()
                    .iterator();
            // Sessions are deleted one at a time, and an exception from one stops the rest and
            // goes to SyncResultTask. Results of any other type are ignored.
            while (iterator.hasNext()) {
                session2 = (String) iterator.next();
                finishSession(session2);
            }
        }
    }

    /**
     * Deletes every stored session together with its files.
     */
    private void syncOldSessions() throws InterruptedException, ExecutionException {
        Iterable metadatas;

        // Takes every stored session regardless of status; when none are stored, nothing is
        // deleted.
        metadatas = sessionStore.getSessions();
        ArrayList allSessionIds = new ArrayList(
                CollectionsKt.collectionSizeOrDefault(metadatas, 10));
        for (SessionMetadata metadata : (Iterable<SessionMetadata>) metadatas) {
            allSessionIds.add(metadata.getUuid());
        }

        Iterator iterator = allSessionIds.iterator();
        while (iterator.hasNext()) {
            // Each delete waits for its directory action, and a failure stops the loop.
            finishSession((String) iterator.next());
        }
    }

    /**
     * Requests the current session from EventBus, maps it, and kicks off a new recording session.
     */
    private void startNewSession() throws InterruptedException, ExecutionException {
        InMemorySession eventBusSession;
        SessionDirectoryProvider provider;
        SessionDir currentDir;

        provider = sessionController;
        currentDir = provider.getCurrentDir();

        // A current session directory means recording is already running, so no second session is
        // started.
        if (currentDir != null) {
            Logger.log(
                    "== A session already running, aborting session starting attempt",
                    "IBG-SR", false, 2, null);
            return;
        }

        Unit result = null;

        eventBusSession = EventBus.instance.getCurrentSession();
        if (eventBusSession != null) {
            // A session without a start time is treated as absent.
            if (eventBusSession.getStartTime() == null) {
                eventBusSession = null;
            }
            if (eventBusSession != null) {
                CrashDataKey.V3SessionKey.V3SessionDetailsKey details =
                        SessionMapper.INSTANCE.toV3Details(eventBusSession);
                // toV3Details can return null, which also leaves result null.
                if (details != null) {
                    startSession(details);
                    result = Unit.INSTANCE;
                }
            }
        }

        // A null result here covers three cases: no EventBus session, no start time, or no
        // details.
        if (result == null) {
            Logger.log(
                    "== Starting new session is not possible, v3 is not started",
                    "IBG-SR", false, 2, null);
        }
    }

    /**
     * Metadata for a newly started session, stored with status RUNNING and null as the last field.
     */
    private final SessionMetadata buildSessionInfo(
            CrashDataKey.V3SessionKey.V3SessionDetailsKey session) {
        return new SessionMetadata(
                session.getUuid(),
                session.getTimestamp(),
                session.getSequence(),
                "RUNNING",
                null);
    }

    /**
     * Merges the report handler's configuration modes when both the handler and its map exist. It
     * then always pushes the configuration to reproSynchronizer, even when nothing was merged.
     */
    private void applyRemoteConfigurations() {
        ReportHandler handler;
        handler = SdkFacade.getInstance()
                .getReportHandler();

        if (handler != null) {
            Map map = handler.getConfigurations();
            if (map != null) {
                configuration.applyModes(map);
            }
        }

        reproSynchronizer.update(configuration);
    }

    @Override
    public void onEvent(Object o1) {
        // Casts without checking, so an event that is not a CrashDataKey throws here before
        // handleEvent's null check.
        handleEvent((CrashDataKey) o1);
    }
}
