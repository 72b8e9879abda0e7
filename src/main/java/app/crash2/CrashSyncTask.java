/*
 * Uploads only the most recent cached crash and waits up to timeoutSeconds for it. invoke submits
 * syncCrash to the executor and blocks on the Future with that limit. syncCrash takes the newest
 * crash pair from the cache, uploads it through the sync cache execution mode with no response
 * callback, and runs the returned task on the executor thread. After the wait, an exception thrown
 * inside syncCrash is reported to diagnostics, while a timeout or interruption is only logged.
 */
package app.crash2;

import kotlin.Pair;
import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import app.diagnostics2.DiagnosticsLogger;
import app.rallator.RallaTorRepository;

import crash.cache.executor.OperationExecutor;

import logging.Logger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class CrashSyncTask implements SyncTask {
    private final RallaTorRepository cacheHandler;
    private final Uploader uploader;
    private final ExecutorService executor;
    private final long timeoutSeconds;

    public CrashSyncTask(RallaTorRepository cacheHandler, Uploader uploader, ExecutorService executor, long timeoutSeconds) {
        Intrinsics.checkNotNullParameter(cacheHandler, "cacheHandler");
        Intrinsics.checkNotNullParameter(uploader, "uploader");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.cacheHandler = cacheHandler;
        this.uploader = uploader;
        this.executor = executor;
        this.timeoutSeconds = timeoutSeconds;
    }

    private static final void syncCrash(CrashSyncTask crashSyncTask) {
        Intrinsics.checkNotNullParameter(crashSyncTask, "$this_runCatching");
        // Gets the newest crash as a Pair of id and JSON, or null when the cache has none; in that
        // case nothing is uploaded.
        Pair crash = RallaTorRepository.DefaultArgs.getMostRecentDefault(crashSyncTask.cacheHandler, null, 1, null);
        if (crash != null) {
            // Because the callback is null, the server response is not processed here, unlike in
            // the retrieval sweep.
            Runnable uploadRunnable = (Runnable) crashSyncTask.uploader.upload((String) crash.getFirst(), (JSONObject) crash.getSecond(), OperationExecutor.executors.getSyncExecutor(), null);
            if (uploadRunnable != null) {
                uploadRunnable.run();
            }
        }
    }

    @Override
    public void invoke() {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            CrashSyncTask crashSyncTask = this;
            // Blocks the caller for at most timeoutSeconds. On timeout Future.get throws
            // TimeoutException, but the submitted task is not cancelled and may keep running. A
            // timeoutSeconds of zero or less times out unless the task has already finished.
            result = KotlinResult.b(executor.submit(
                () -> syncCrash(crashSyncTask)
            ).get(timeoutSeconds, TimeUnit.SECONDS));
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable exception = KotlinResult.d(result);
        if (exception != null) {
            // ExecutionException wraps an exception thrown by syncCrash itself; TimeoutException,
            // InterruptedException and a rejected submission go to the plain error log instead.
            if (exception instanceof ExecutionException) {
                DiagnosticsLogger.reportErrorWithTag(exception, "Failed to sync most recent early crash", "IBG-CR");
            } else {
                Logger.error("Failed to sync most recent early crash", exception);
            }
        }
    }
}
