/*
 * Uploads stored replay sessions in two stages, logs first and then screenshots. start queues
 * syncPendingSessions. When the feature flag is on, it loads sessions in READY_FOR_SYNC or
 * READY_FOR_SCREENSHOTS_SYNC, pairs each one with its directory, fires the logs request and then
 * tries the screenshots step on the same pair. Moving to the screenshots stage updates both the
 * store and the in-memory metadata that the screenshots step checks. A successful screenshots
 * upload marks the session SYNCED, cleans up its directory and deletes its metadata. The callbacks
 * share the rate limiter through getRateLimiter.
 */
package norlavo;

import norlavo.config.ConfigFlags;
import app.network.NetworkRequest;
import app.network.SessionUrls;
import ratelimit.RateLimitedFeature;
import ratelimit.RateLimiter;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import util.Logger;
import inline.KotlinResult;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NorlaVoSyncJob extends com.instabug.library.NetworkJob implements com.instabug.library.SyncCoordinator {

    private final com.instabug.library.networkv2.NetworkManager networkManager;
    private final SessionMetadataStore metadataHandler;
    private final DirectoryProvider filesDirectory;
    private final ConfigFlags configurations;
    private final RateLimiter rateLimiter;

    /**
     * The default limiter is built with a SessionDeleteHandler over the same directory provider
     * and metadata store. When bit 0x10 is clear, the given rateLimiter is used and must not be
     * null, because the main constructor checks it.
     */
    public NorlaVoSyncJob(com.instabug.library.networkv2.NetworkManager networkManager, SessionMetadataStore metadataHandler, DirectoryProvider filesDirectory, ConfigFlags configurations, RateLimiter rateLimiter, int mask, DefaultConstructorMarker marker) {
        // bit 0x10 set: use the default session replay rate limiter
        this(networkManager, metadataHandler, filesDirectory, configurations, (mask & 0x10) != 0 ? RateLimiter.Factory.INSTANCE.create(RateLimitedFeature.SESSION_REPLAY, new SessionDeleteHandler(filesDirectory, metadataHandler)) : rateLimiter);
    }

    public NorlaVoSyncJob(com.instabug.library.networkv2.NetworkManager networkManager, SessionMetadataStore metadataHandler, DirectoryProvider filesDirectory, ConfigFlags configurations, RateLimiter rateLimiter) {
        Intrinsics.checkNotNullParameter(networkManager, "networkManager");
        Intrinsics.checkNotNullParameter(metadataHandler, "metadataHandler");
        Intrinsics.checkNotNullParameter(filesDirectory, "filesDirectory");
        Intrinsics.checkNotNullParameter(configurations, "configurations");
        Intrinsics.checkNotNullParameter(rateLimiter, "rateLimiter");
        this.networkManager = networkManager;
        this.metadataHandler = metadataHandler;
        this.filesDirectory = filesDirectory;
        this.configurations = configurations;
        this.rateLimiter = rateLimiter;
    }

    @Override
    public void start() {
        // The sync runs through the base job's enqueueJob(...) under the "CORE" key rather than on the
        // caller's thread.
        enqueueJob("CORE", () -> syncPendingSessions(NorlaVoSyncJob.this));
    }

    /**
     * Queues another sync pass in the same way as start.
     */
    @Override
    public void triggerSync() {
        start();
    }

    public static final RateLimiter getRateLimiter(NorlaVoSyncJob _this) {
        return _this.rateLimiter;
    }

    /**
     * Removes the metadata record, then queues deletion of the session directory by uuid through
     * the directory provider.
     */
    private void deleteEmptySession(SessionMetadata metadata) {
        Logger.logDebug("No logs or screenshots found for session " + metadata.getUuid() + ", deleting...", null, false, 3, null);
        metadataHandler.deleteSession(metadata.getUuid());
        filesDirectory.submitWithDir(new SessionDeleteAction(metadata.getUuid()));
    }

    /**
     * Runs after screenshots are sent, or when there is no screenshots zip. Because the metadata
     * is deleted at the end, later passes no longer load this session.
     */
    private void markSessionSynced(SessionMetadata metadata, SessionDir sessionDir) {
        metadataHandler.updateStatus(metadata.getUuid(), "SYNCED");
        sessionDir.cleanUp();
        metadataHandler.deleteSession(metadata.getUuid());
    }

    /**
     * Sets the status in the store and on this in-memory object, so that syncSessionScreenshots,
     * which checks the same object, sees the new stage. The logs file is deleted only if it
     * exists.
     */
    private void markReadyForScreenshotsSync(SessionMetadata metadata, SessionDir sessionDir) {
        metadataHandler.updateStatus(metadata.getUuid(), "READY_FOR_SCREENSHOTS_SYNC");
        metadata.setStatus("READY_FOR_SCREENSHOTS_SYNC");
        File it = sessionDir.getLogsCpFile();
        File file = it.exists() ? it : null;
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Rate-limited sessions are skipped first. Sessions already past the logs stage are left to
     * the screenshots step.
     */
    private void fireLogsRequest(kotlin.Pair pair) {
        if (rateLimiter.isRateLimited(pair.getFirst())) {
            return;
        }
        SessionMetadata metadata = (SessionMetadata) pair.getFirst();
        SessionDir sessionDir = (SessionDir) pair.getSecond();
        if (!Intrinsics.areEqual(metadata.getStatus(), "READY_FOR_SYNC")) {
            return;
        }
        if (!sessionDir.getLogsCpFile().exists()) {
            markReadyForScreenshotsSync(metadata, sessionDir);
            return;
        }
        NetworkRequest.Callbacks callback = new LogsSyncCallback(metadata, this, sessionDir);
        NetworkRequest request = SessionUploadRequestFactory.INSTANCE.buildUploadRequest(pair, LogsFileSelector.INSTANCE, SessionUrls.sessionLogsUrl);
        // The instanceof check also rejects a null request, and then nothing is sent for this
        // session.
        if (request instanceof NetworkRequest) {
            networkManager.doRequestOnSameThread(2, request, callback);
        }
    }

    public static final void markReadyForScreenshotsSyncStatic(NorlaVoSyncJob _this, SessionMetadata metadata, SessionDir sessionDir) {
        _this.markReadyForScreenshotsSync(metadata, sessionDir);
    }

    /**
     * Gets the session directory by blocking on the future from submitWithDir. A missing
     * directory, or one with neither a logs file nor a screenshots zip, deletes the session and
     * yields null. An exception, including one from get, is captured into the result instead of
     * escaping, and no deletion happens.
     */
    private kotlin.Pair toCompositeSession(SessionMetadata metadata) {
        Object result;
        try {
            SessionDir sessionDir = (SessionDir) filesDirectory.submitWithDir(new SessionDirectoryResolver(metadata.getUuid())).get();
            kotlin.Pair pair;
            if (sessionDir != null) {
                SessionDir it = sessionDir.getLogsCpFile().exists() || sessionDir.getScreenshotsZipFile().exists() ? sessionDir : null;
                if (it != null) {
                    pair = new kotlin.Pair(metadata, it);
                } else {
                    deleteEmptySession(metadata);
                    pair = null;
                }
            } else {
                deleteEmptySession(metadata);
                pair = null;
            }
            result = KotlinResult.b(pair);
        } catch (Throwable e) {
            result = KotlinResult.b(kotlin.ResultKt.createFailure(e));
        }
        return (kotlin.Pair) (!KotlinResult.g(result) ? result : null);
    }

    public static final kotlin.Pair toCompositeSessionStatic(NorlaVoSyncJob _this, SessionMetadata metadata) {
        return _this.toCompositeSession(metadata);
    }

    public static final void fireLogsRequestStatic(NorlaVoSyncJob _this, kotlin.Pair p1) {
        _this.fireLogsRequest(p1);
    }

    /**
     * Second stage, run on each pair after its logs step. Only READY_FOR_SCREENSHOTS_SYNC sessions
     * continue, and a missing screenshots zip completes the session without a request.
     */
    private void syncSessionScreenshots(kotlin.Pair pair) {
        SessionMetadata metadata = (SessionMetadata) pair.getFirst();
        SessionDir sessionDir = (SessionDir) pair.getSecond();
        if (!Intrinsics.areEqual(metadata.getStatus(), "READY_FOR_SCREENSHOTS_SYNC")) {
            return;
        }
        if (!sessionDir.getScreenshotsZipFile().exists()) {
            markSessionSynced(metadata, sessionDir);
            return;
        }
        NetworkRequest.Callbacks callback = new ScreenshotsSyncCallback(metadata, this, sessionDir);
        NetworkRequest request = SessionUploadRequestFactory.INSTANCE.buildUploadRequest(pair, ScreenshotsDirSelector.INSTANCE, SessionUrls.sessionAttachmentsUrl);
        if (request instanceof NetworkRequest) {
            networkManager.doRequestOnSameThread(2, request, callback);
        }
    }

    public static final void markSessionSyncedStatic(NorlaVoSyncJob _this, SessionMetadata metadata, SessionDir sessionDir) {
        _this.markSessionSynced(metadata, sessionDir);
    }

    /**
     * Nothing runs when the flag is off, because list stays null. The sequence is lazy, so each
     * metadata is paired, sent through the logs step and then the screenshots step before the next
     * one is touched. For sessions A and B the order is pair A, logs A, screenshots A, pair B,
     * logs B, screenshots B.
     */
    private static void syncPendingSessions(NorlaVoSyncJob this$0) {
        List list = null;
        if (this$0.configurations.isNorlaVoEnabled()) {
            list = this$0.metadataHandler.getSessionsByIds("READY_FOR_SYNC", "READY_FOR_SCREENSHOTS_SYNC");
        }
        if (list != null) {
            Iterator iterator = kotlin.sequences.SequencesKt.onEach(kotlin.sequences.SequencesKt.mapNotNull(kotlin.collections.CollectionsKt.asSequence(list), new CompositeSessionMapper(this$0)), new LogsRequestFirer(this$0)).iterator();
            while (iterator.hasNext()) {
                kotlin.Pair pair = (kotlin.Pair) iterator.next();
                this$0.syncSessionScreenshots(pair);
            }
        }
    }
}
