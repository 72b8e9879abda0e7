/*
 * Receives the result of one session's logs upload. On success it moves the session to the
 * screenshots stage, which deletes the logs file, and then resets the job's rate limiter. On
 * failure it first offers the error to the rate limiter and logs it only when the limiter does not
 * handle it.
 */
package norlavo;

import com.instabug.library.networkv2.RequestResponse;
import app.network.FutureCallbacks;
import app.network.NetworkRequest;
import util.Logger;

public final class LogsSyncCallback implements NetworkRequest.Callbacks {
    final SessionMetadata metadata;
    final NorlaVoSyncJob syncJob;
    final SessionDir dir;

    LogsSyncCallback(SessionMetadata metadata, NorlaVoSyncJob syncJob, SessionDir dir) {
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
        handleLogsSuccess((RequestResponse) response);
    }

    @Override
    public void onFailed(Object response) {
        handleLogsError((Throwable) response);
    }

    public void handleLogsError(Throwable error) {
        // A null error, or one for which handleError returns false, falls through to the error
        // log.
        if (error != null && NorlaVoSyncJob.getRateLimiter(syncJob).handleError(error, metadata))
            return;
        Logger.logError("Failed to send replay logs for session " + metadata.getUuid(), error, null, 2, null);
    }

    public void handleLogsSuccess(RequestResponse response) {
        Logger.logDebug("Replay logs for session " + metadata.getUuid() + " sent successfully", null, false, 3, null);
        // This call is what deletes the logs file, which the next debug line reports.
        NorlaVoSyncJob.markReadyForScreenshotsSyncStatic(syncJob, metadata, dir);
        Logger.logDebug("Replay logs file for session " + metadata.getUuid() + " deleted", null, false, 3, null);
        NorlaVoSyncJob.getRateLimiter(syncJob).reset();
    }
}
