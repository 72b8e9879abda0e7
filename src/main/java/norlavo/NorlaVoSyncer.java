/*
 * Checks finished cached sessions before upload and then starts the upload job. syncSessions maps
 * persisted metadata by uuid, takes every cached session except the current one and marks as
 * processed those without metadata. It passes those whose metadata is not RUNNING to the
 * acceptance check. For each such session, buildSessionData gathers a snapshot from every session
 * data controller on DbExecutor and the sync listener evaluates it. A rejected session has its
 * files, metadata and cache entry deleted and an analytics record stored. Each checked session is
 * then marked processed, and v3NetworkJob.start runs.
 */
package norlavo;

import kotlin.jvm.internal.Intrinsics;

import eventbus.EventBus;
import sessiondata.FeatureDataController;
import app.fileops.Operation;
import app.monitoring.SRAnalytics;
import app.monitoring.SessionDataStore;
import app.session4.InMemorySession;
import app.session4.Session;
import concurrent.DbExecutor;
import report.ReportPart;
import report.ReportSnapshot;
import selvito.CacheManager;
import util.Logger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class NorlaVoSyncer implements SessionSyncTrigger {
    private final CacheManager sessionsCacheManager;
    private final com.instabug.library.EvaluationCallback sessionSyncListener;
    private final SessionMetadataStore metadataHandler;
    private final DirectoryProvider filesDirectory;
    private final kotlin.jvm.functions.Function1 deleteSessionOperationGetter;
    private final SessionDataStore analyticsDataStore;
    private final com.instabug.library.NetworkJob v3NetworkJob;

    public NorlaVoSyncer(CacheManager sessionsCacheManager, com.instabug.library.EvaluationCallback sessionSyncListener, SessionMetadataStore metadataHandler, DirectoryProvider filesDirectory, kotlin.jvm.functions.Function1 deleteSessionOperationGetter, SessionDataStore analyticsDataStore, com.instabug.library.NetworkJob v3NetworkJob) {
        Intrinsics.checkNotNullParameter(sessionsCacheManager, "sessionsCacheManager");
        Intrinsics.checkNotNullParameter(sessionSyncListener, "sessionSyncListener");
        Intrinsics.checkNotNullParameter(metadataHandler, "metadataHandler");
        Intrinsics.checkNotNullParameter(filesDirectory, "filesDirectory");
        Intrinsics.checkNotNullParameter(deleteSessionOperationGetter, "deleteSessionOperationGetter");
        Intrinsics.checkNotNullParameter(analyticsDataStore, "analyticsDataStore");
        Intrinsics.checkNotNullParameter(v3NetworkJob, "v3NetworkJob");
        this.sessionsCacheManager = sessionsCacheManager;
        this.sessionSyncListener = sessionSyncListener;
        this.metadataHandler = metadataHandler;
        this.filesDirectory = filesDirectory;
        this.deleteSessionOperationGetter = deleteSessionOperationGetter;
        this.analyticsDataStore = analyticsDataStore;
        this.v3NetworkJob = v3NetworkJob;
    }


    /**
     * The task runs on DbExecutor, and buildSessionData waits on the returned future.
     */
    private Future collectNorlaVoData(Session session, FeatureDataController dataController) {
        return DbExecutor.submit(() -> collectFeatureData(dataController, session));
    }

    private static final ReportPart collectFeatureData(FeatureDataController dataController, Session session) {
        Intrinsics.checkNotNullParameter(dataController, "$dataController");
        Intrinsics.checkNotNullParameter(session, "$this_collectNorlaVoData");
        return dataController.createReportPart(session.getId());
    }

    /**
     * All controller tasks are submitted before any future is waited on, so the collectors can run
     * at the same time, and null parts are skipped. Checked exceptions from JSON parsing or
     * Future.get are rethrown unchecked.
     */
    private ReportSnapshot buildSessionData(Session session) {
        try {
            String ratingString = session.getRatingDialogDetection();
            // Without rating detection JSON the flag is false, and malformed JSON throws and
            // aborts the whole build.
            boolean hasValidDuration = ratingString != null ? hasValidDurationData(new JSONObject(ratingString)) : false;
            String deviceId = session.getAppData().getDevice();
            if (deviceId == null) {
                deviceId = "";
            }
            // Duration is converted from microseconds to whole seconds with truncation, so
            // 2,500,000 microseconds becomes 2.
            ReportSnapshot.ReportSnapshotBuilder reportDataBuilder = new ReportSnapshot.ReportSnapshotBuilder(session.getAppData().getAppVersion(), session.getAppData().getOs(), deviceId, TimeUnit.MICROSECONDS.toSeconds(session.getDurationInMicro()), hasValidDuration, null, null, null, 224, null);
            Iterable controllers = com.instabug.library.core.plugin.PluginsKt.getSessionDataControllers();
            ArrayList<Future> futures = new ArrayList<>();
            for (FeatureDataController dataController : (Iterable<FeatureDataController>) controllers) {
                Future future = collectNorlaVoData(session, dataController);
                if (future != null) {
                    futures.add(future);
                }
            }
            ArrayList<ReportPart> parts = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(futures, 10));
            for (Future future : futures) {
                parts.add((ReportPart) future.get());
            }
            for (ReportPart part : parts) {
                if (part != null) {
                    part.applyTo(reportDataBuilder);
                }
            }
            return reportDataBuilder.build();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static final ReportSnapshot buildSessionDataStatic(NorlaVoSyncer _this, Session session) {
        return _this.buildSessionData(session);
    }

    /**
     * Files are deleted through the operation that deleteSessionOperationGetter returns for the
     * id, then the metadata store and the sessions cache. The stored SRAnalytics record has every
     * numeric field set to zero.
     */
    private void rejectSession(String id) {
        Logger.logDebug("the Session Replay with ID " + id + " is rejected by the user callback", "IBG-SR", false, 2, null);
        Operation deleteOperation = (Operation) deleteSessionOperationGetter.invoke(id);
        filesDirectory.submitWithDir(deleteOperation);
        metadataHandler.deleteSession(id);
        sessionsCacheManager.deleteSession(id);
        analyticsDataStore.store(new SRAnalytics(id, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, null, true, 2046, null));
    }

    /**
     * When the listener returns true nothing happens here, and false leads to rejectSession.
     */
    private void handleSessionAcceptance(String id, ReportSnapshot snapshot) {
        if (!sessionSyncListener.evaluate(snapshot))
            rejectSession(id);
    }

    public static final void handleSessionAcceptanceStatic(NorlaVoSyncer _this, String id, ReportSnapshot snapshot) {
        _this.handleSessionAcceptance(id, snapshot);
    }

    /**
     * Sessions in the list without persisted metadata are marked processed, so they never reach
     * the acceptance check, and sessions with metadata are left unchanged.
     */
    private void deleteOrphanSessions(List currentSessions, Map persistedMetadataMap) {
        ArrayList orphanSessions = new ArrayList();
        Iterator iterator = currentSessions.iterator();
        while (iterator.hasNext()) {
            Session session = (Session) iterator.next();
            if (persistedMetadataMap.get(session.getId()) == null)
                orphanSessions.add(session);
        }
        Iterator iterator2 = ((List) orphanSessions).iterator();
        while (iterator2.hasNext()) {
            Session it = (Session) iterator2.next();
            sessionsCacheManager.markProcessed(it.getId(), true);
        }
    }

    /**
     * Null metadata gives a null status, which counts as not running, and only an exact RUNNING
     * status returns false.
     */
    private boolean isNotRunning(SessionMetadata metadata) {
        String _status;
        if (metadata == null) {
            _status = null;
        } else
            _status = metadata.getStatus();
        return !Intrinsics.areEqual(_status, "RUNNING");
    }

    /**
     * Both values are read in microseconds, default to 0 when absent and are truncated to seconds.
     * True needs dmus of at least 1,000,000 and kdmus of at least 3,000,000, so a kdmus of
     * 2,999,999 truncates to 2 and fails.
     */
    private boolean hasValidDurationData(JSONObject ratingJson) {
        long disabledMotionsDurationForUserSteps = TimeUnit.MICROSECONDS.toSeconds(ratingJson.optLong("kdmus", 0));
        return TimeUnit.MICROSECONDS.toSeconds(ratingJson.optLong("dmus", 0)) > 0 && disabledMotionsDurationForUserSteps > 2;
    }

    public static final boolean isNotRunningStatic(NorlaVoSyncer _this, SessionMetadata metadata) {
        return _this.isNotRunning(metadata);
    }

    @Override
    public void syncSessions() {
        Iterable metadataList = (Iterable) this.metadataHandler.getSessions();
        // The map is sized for the metadata count and is never smaller than 16, and a later entry
        // with a duplicate uuid replaces the earlier one.
        Map<Object, Object> persistedMapsMap = new LinkedHashMap<>(kotlin.ranges.RangesKt.coerceAtLeast(kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(metadataList, 10)), 16));
        for (Object element : metadataList) {
            SessionMetadata it = (SessionMetadata) element;
            persistedMapsMap.put(it.getUuid(), element);
        }
        Iterable cachedSessions = (Iterable) this.sessionsCacheManager.getSessions(null, false);
        ArrayList orphanSessions = new ArrayList();
        Iterator iterator = cachedSessions.iterator();
        while (iterator.hasNext()) {
            Session session = (Session) iterator.next();
            InMemorySession currentSession = EventBus.instance.getCurrentSession();
            // When there is no current session, every cached session with a non-null id is kept.
            if (!Intrinsics.areEqual(session.getId(), currentSession == null ? null : currentSession.getId()))
                orphanSessions.add(session);
        }
        // At this point the list holds every non-current cached session, and only those without
        // metadata are marked here.
        deleteOrphanSessions(orphanSessions, persistedMapsMap);
        final class AcceptanceHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            AcceptanceHandler() {
                super(1);
            }

            public final void accept(Session session) {
                Intrinsics.checkNotNullParameter(session, "session");
                handleSessionAcceptanceStatic(NorlaVoSyncer.this, session.getId(), buildSessionDataStatic(NorlaVoSyncer.this, session));
            }

            @Override
            public Object invoke(Object p1) {
                accept((Session) p1);
                return kotlin.Unit.INSTANCE;
            }
        }
        // Each session that passes CachedSessionFilter is evaluated by AcceptanceHandler and then
        // marked processed, one at a time. Sessions whose metadata is RUNNING are neither
        // evaluated nor marked.
        Iterator iterator2 = kotlin.sequences.SequencesKt.onEach(kotlin.sequences.SequencesKt.filter(kotlin.collections.CollectionsKt.asSequence(orphanSessions), new CachedSessionFilter(persistedMapsMap, this)), new AcceptanceHandler()).iterator();
        while (iterator2.hasNext()) {
            Session session = (Session) iterator2.next();
            sessionsCacheManager.markProcessed(session.getId(), true);
        }
        
        // Runs after every evaluation, so the metadata of rejected sessions is already deleted
        // when the job starts.
        v3NetworkJob.start();
    }

    /**
     * Throws any Throwable without declaring it by casting to the inferred type parameter, and the
     * return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
