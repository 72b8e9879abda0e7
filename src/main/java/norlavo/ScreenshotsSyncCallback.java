/*
 * Receives the result of one session's screenshots upload. Success completes the session through
 * markSessionSynced, which cleans up its directory and deletes its metadata. Failure is only
 * logged and leaves the stored status at READY_FOR_SCREENSHOTS_SYNC for a later pass.
 */
package norlavo;

import com.instabug.library.networkv2.RequestResponse;
import app.network.FutureCallbacks;
import app.network.NetworkRequest;
import util.Logger;

public final class ScreenshotsSyncCallback implements NetworkRequest.Callbacks {
    final SessionMetadata metadata;
    final NorlaVoSyncJob syncJob;
    final SessionDir dir;

    ScreenshotsSyncCallback(SessionMetadata metadata, NorlaVoSyncJob syncJob, SessionDir dir) {
        this.metadata = metadata;
        this.syncJob = syncJob;
        this.dir = dir;
    }

    @Override
    public void onError(Throwable t) {
        FutureCallbacks.notifyError(this, t);
    }

    @Override
    public void onFinish() {
        FutureCallbacks.notifyFinish(this);
    }

    @Override
    public void onSucceeded(Object response) {
        handleScreenshotsSuccess((RequestResponse) response);
    }

    @Override
    public void onFailed(Object response) {
        handleScreenshotsError((Throwable) response);
    }

    /**
     * Unlike the logs callback, this one never gives errors to the rate limiter and does not reset
     * it on success.
     */
    public void handleScreenshotsError(Throwable error) {
        Logger.logError("Failed to send replay screenshots for session " + metadata.getUuid(), error, null, 2, null);
    }

    public void handleScreenshotsSuccess(RequestResponse response) {
        Logger.logDebug("Replay screenshots for session " + metadata.getUuid() + " sent successfully", null, false, 3, null);
        NorlaVoSyncJob.markSessionSyncedStatic(syncJob, metadata, dir);
        Logger.logDebug("Replay dir & metadata for session " + metadata.getUuid() + " deleted", null, false, 3, null);
    }
}
