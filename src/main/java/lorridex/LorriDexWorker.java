/*
 * Uploads crash reports on a background executor and records the outcome. upload2 submits a task
 * that runs uploadCrash. If crashSettings reports it is within its window, the task yields a
 * Runnable that only runs the rate-limit handling. Otherwise it stamps the start time, hands the
 * crash and a callback wrapper to crashService.process, and returns the Runnable that the wrapper
 * produces. A non-null token updates the crash in memory, in the session store and in the
 * database, and resets the timing in crashSettings; a rate-limit failure stores its period there.
 */
package lorridex;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.content.ContentValues;
import android.content.Context;

import com.instabug.library.networkv2.RateLimitedException;
import com.instabug.library.util.TimeUtils;

import app.config2.InstabugLog;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONException;

import app.network.RunnableFutureWrapper;

import app.crash6.CrashDbHelper;

import crashreport.CrashReport;

import app.provider.ServiceRegistry;

import app.session.SessionStateManager;

import reporting.RateLimitHandler;

/**
 * All four dependencies are held for the worker's life; crashSettings is the shared timing state
 * that is read before each upload and written after each outcome.
 */
public final class LorriDexWorker implements CrashUploader {
    private final ExecutorService executorService;
    private final Context context;
    private final CrashService crashService;
    private final SessionStateManager crashSettings;

    /**
     * Each argument is checked with Kotlin's intrinsics, which throw NullPointerException naming
     * the parameter before any field is assigned.
     */
    public LorriDexWorker(ExecutorService executorService, Context context, CrashService crashService, SessionStateManager crashSettings) {
        Intrinsics.checkNotNullParameter(executorService, "executorService");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(crashService, "crashService");
        Intrinsics.checkNotNullParameter(crashSettings, "crashSettings");
        this.executorService = executorService;
        this.context = context;
        this.crashService = crashService;
        this.crashSettings = crashSettings;
    }

    /**
     * Builds the database update for one crash row: the server token plus the state name
     * LOGS_READY_TO_BE_UPLOADED, matching the state markReadyToUpload sets in memory.
     */
    private final ContentValues buildCrashValues(String token) {
        ContentValues cv = new ContentValues();
        cv.put("temporary_server_token", token);
        cv.put("crash_state", CrashReport.State.LOGS_READY_TO_BE_UPLOADED.name());
        return cv;
    }

    /**
     * Static bridge used as the executor's Callable body; checked exceptions from uploadCrash are
     * not caught here and so come back from the Future's get wrapped in ExecutionException.
     */
    private static final Runnable submitUpload(LorriDexWorker worker, CrashReport c) throws InterruptedException, ExecutionException, JSONException {
        return worker.uploadCrash(c);
    }

    /**
     * Order matters on success. markReadyToUpload must store the token on the crash before
     * saveTemporaryToken, which reads it back and writes nothing if it is null, and persistCrash
     * then sees the updated state. A null token only logs a warning and leaves the crash and
     * settings unchanged.
     */
    private final void onUploadSuccess(CrashReport c, String token) {
        if (token != null) {
            // Both values go into the same settings object that uploadCrash consults through
            // isWithinWindow: the start time is cleared to 0 and the window limit is set to now.
            crashSettings.setTime(0L);
            crashSettings.setWindowLimit(TimeUtils.currentTimeMillis());
            InstabugLog.info("IBG-CR", "crash uploaded successfully");
            markReadyToUpload(c, token);
            persistCrash(c);
            saveTemporaryToken(c);
        }
        if (token == null) {
            InstabugLog.logWarning("IBG-CR", "Crash uploading response was null, aborting...");
        }
    }

    /**
     * Only a RateLimitedException changes state: its period is saved to crashSettings and the
     * rate-limit handling runs at once. Any other error is just logged, and the crash stays as it
     * was.
     */
    private final void onUploadFailure(CrashReport c, Throwable error) {
        if (error instanceof RateLimitedException) {
            crashSettings.setPeriod(((RateLimitedException) error).getPeriod());
            onRateLimited(c);
        } else {
            InstabugLog.info("IBG-CR", "Something went wrong while uploading crash");
        }
    }

    /**
     * Public static entry called by the wrapper built in uploadCrash, forwarding the service's
     * token to onUploadSuccess.
     */
    public static final void handleSuccess(LorriDexWorker worker, CrashReport c, String name) {
        worker.onUploadSuccess(c, name);
    }

    /**
     * Public static entry called by the wrapper built in uploadCrash, forwarding the service's
     * error to onUploadFailure.
     */
    public static final void handleFailure(LorriDexWorker worker, CrashReport c, Throwable error) {
        worker.onUploadFailure(c, error);
    }

    /**
     * The database row is located by the crash's id; without the server's token, nothing is
     * written.
     */
    private final void saveTemporaryToken(CrashReport c) {
        String oldToken = c.getId();
        if (oldToken != null) {
            String token = c.getTemporaryServerToken();
            if (token != null) {
                Intrinsics.checkNotNullExpressionValue(token, "token");
                CrashDbHelper.update(oldToken, buildCrashValues(token));
            }
        }
    }

    private final void markReadyToUpload(CrashReport c, String token) {
        c.setTemporaryServerToken(token);
        c.setState(CrashReport.State.LOGS_READY_TO_BE_UPLOADED);
    }

    /**
     * Target of the Runnable returned on the rate-limited path; nothing happens until whoever
     * receives that Runnable runs it.
     */
    private static final void retryRateLimited(LorriDexWorker worker, CrashReport c) {
        worker.onRateLimited(c);
    }

    /**
     * Passes the worker's context and the crash to RateLimitHandler, then logs the limit notice,
     * formatted with the feature name Crashes.
     */
    private final void onRateLimited(CrashReport c) {
        RateLimitHandler.handleRateLimit(this.context, c);
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String format = String.format("You've reached the maximum number of requests in %s. You can read more about our rate limiting policy at this link: https://docs.example/docs/rate-limits", Arrays.copyOf(new Object[]{"Crashes"}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        InstabugLog.info("IBG-CR", format);
    }

    private final void persistCrash(CrashReport c) {
        // Converts the crash with the crash provider and stores the result through the session
        // store provider; both are fetched from ServiceRegistry on every call.
        ServiceRegistry.getSessionStoreProvider().store(ServiceRegistry.getCrashProvider().toSessionCrash(c));
    }

    private final Runnable uploadCrash(CrashReport crash) throws InterruptedException, ExecutionException, JSONException {
        if (crashSettings.isWithinWindow()) {
            // rate limited: skip the upload and hand back a task that handles the limit
            return () -> retryRateLimited(this, crash);
        }
        // Stamps the attempt time before calling the service; a later non-null token resets it to
        // 0.
        crashSettings.setTime(TimeUtils.currentTimeMillis());
        InstabugLog.info("IBG-CR", "Uploading crash: " + crash.getTemporaryServerToken() + " is handled: " + crash.isHandled());
        // The anonymous wrapper routes the service's results. onSuccess casts the result to the
        // token String and onFailure casts it to Throwable; both forward to the static handlers
        // bound to this crash and this worker. A result of any other type would raise
        // ClassCastException.
        RunnableFutureWrapper deferredCallable = new RunnableFutureWrapper(null, 1, null) {

            @Override
            public void onSuccess(Object r) {
                onToken((String) r);
            }

            @Override
            public void onFailure(Object r) {
                onError((Throwable) r);
            }

            public void onError(Throwable error) {
                Intrinsics.checkNotNullParameter(error, "error");
                LorriDexWorker.handleFailure(LorriDexWorker.this, crash, error);
            }

            public void onToken(String r) {
                LorriDexWorker.handleSuccess(LorriDexWorker.this, crash, r);
            }
        };
        crashService.process(crash, deferredCallable, false);
        // Runs before get(), which may block this executor thread until the wrapper yields its
        // Runnable; InterruptedException and ExecutionException from get() propagate out of
        // uploadCrash.
        RunnableFutureWrapper.completeIfNotCompleted$default(deferredCallable, null, 1, null);
        Runnable job = deferredCallable.get();
        Intrinsics.checkNotNullExpressionValue(job, "deferredCallable.get()");
        return job;
    }

    @Override
    public Future upload2(CrashReport c) {
        Intrinsics.checkNotNullParameter(c, "crash");
        // The Future's value is the Runnable from uploadCrash, and the caller still has to run it;
        // on the rate-limited path, running that Runnable is what performs the rate-limit
        // handling.
        Future<Runnable> job = executorService.submit(() -> submitUpload(this, c));
        Intrinsics.checkNotNullExpressionValue(job, "executorService.submit(Callable { upload(crash) })");
        return job;
    }
}
