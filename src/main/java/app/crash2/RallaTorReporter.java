/*
 * Uploads one cached crash report, given as JSON, and returns a Runnable that applies the outcome
 * to the cache when the caller runs it. upload first asks crashSettings whether it is within a
 * window. If it is, no request is made and the runnable only drops the cached report. Otherwise
 * sendRallaTor builds a request, stamps the request time, sends it through NetworkManager, and
 * stores in a SettableFuture a runnable for the success or failure path. A future still unset
 * after the request call gets a no-op runnable. Any throwable is captured in a Kotlin Result and
 * passed to Logger.orLog.
 */
package app.crash2;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;

import app.config2.InstabugLog;
import app.diagnostics2.DiagnosticsLogger;
import app.rallator.RallaTorRepository;
import app.network.FutureCallbacks;
import app.network.NetworkRequest;
import app.session.SessionStateManager;
import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RateLimitedException;
import com.instabug.library.networkv2.RequestResponse;
import com.instabug.library.util.TimeUtils;
import concurrent.SettableFuture;
import crash.cache.executor.OperationExecutor;
import java.util.Arrays;
import java.util.concurrent.Future;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import logging.Logger;
import org.json.JSONObject;
import factories.Factory;

public final class RallaTorReporter implements Uploader {

    /**
     * Cache whose deleteCrash removes a report once it is sent or dropped for rate limiting; other
     * errors leave it in place.
     */
    private final RallaTorRepository cacheHandler;
    private final Factory requestFactory;
    private final NetworkManager networkManager;
    /**
     * Shared state: isWithinWindow is read by upload, and setTime, setPeriod and setWindowLimit
     * are written by the request and outcome paths.
     */
    private final SessionStateManager crashSettings;

    public RallaTorReporter(
            RallaTorRepository cacheHandler,
            Factory requestFactory,
            NetworkManager networkManager,
            SessionStateManager crashSettings
    ) {
        Intrinsics.checkNotNullParameter(cacheHandler, "cacheHandler");
        Intrinsics.checkNotNullParameter(requestFactory, "requestFactory");
        Intrinsics.checkNotNullParameter(networkManager, "networkManager");
        Intrinsics.checkNotNullParameter(crashSettings, "crashSettings");
        this.cacheHandler = cacheHandler;
        this.requestFactory = requestFactory;
        this.networkManager = networkManager;
        this.crashSettings = crashSettings;
    }

    /**
     * Stored in the future when nothing else set it, so upload always has a runnable to return.
     */
    private static final void noOp() {
    }

    /**
     * Used by upload's within-window branch, so onRateLimited runs only when the returned runnable
     * is run.
     */
    private static final void upload$lambda$1(RallaTorReporter this_runCatching, String id, OperationExecutor cacheExecMode) {
        Intrinsics.checkNotNullParameter(this_runCatching, "$this_runCatching");
        Intrinsics.checkNotNullParameter(id, "$id");
        Intrinsics.checkNotNullParameter(cacheExecMode, "$cacheExecMode");
        this_runCatching.onRateLimited(id, cacheExecMode);
    }

    /**
     * Deletes the report instead of keeping it for a later retry, so a rate-limited crash is
     * dropped, then logs the limit message under the tag used across this class.
     */
    private final void onRateLimited(String id, OperationExecutor cacheExecMode) {
        cacheHandler.deleteCrash(id, cacheExecMode);
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String format = String.format("You've reached the maximum number of requests in %s. You can read more about our rate limiting policy at this link: https://docs.instabug.com/docs/rate-limits",
                Arrays.copyOf(new Object[]{"Crashes"}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        InstabugLog.log("IBG-CR", format);
    }

    private final void handleRateLimit(String id, OperationExecutor cacheExecMode, RateLimitedException error) {
        // The period from the server's rate-limit error is saved before the report is dropped.
        crashSettings.setPeriod(error.getPeriod());
        onRateLimited(id, cacheExecMode);
    }

    private final void handleSuccess(String id, RequestResponse response, OperationExecutor cacheExecMode) {
        cacheHandler.deleteCrash(id, cacheExecMode);
        // Time goes back to 0 after a success, while the window limit is stamped with the current
        // time below.
        crashSettings.setTime(0);

        Logger.logDebug("reporting RallaTor request Succeeded, Response code: " +
                (response != null ? Integer.valueOf(response.getResponseCode()) : null));

        crashSettings.setWindowLimit(TimeUtils.currentTimeMillis());
    }

    private final void handleError(String id, Throwable error, OperationExecutor cacheExecMode) {
        // Only a rate-limit error deletes the cached report; any other error, including null, is
        // reported to diagnostics and the report stays cached.
        if (error instanceof RateLimitedException) {
            handleRateLimit(id, cacheExecMode, (RateLimitedException) error);
        } else {
            DiagnosticsLogger.reportErrorWithTag(
                    error,
                    "Reporting early crash got an error " + (error != null ? error.getMessage() : null),
                    "IBG-CR"
            );
        }
    }

    /**
     * If the factory returns null, nothing is sent, the request time is not updated, and the
     * future gets the no-op runnable.
     */
    private final Future sendRallaTor(
            String id,
            JSONObject jsonObject,
            OperationExecutor cacheExecMode,
            Function1<? super RequestResponse, Unit> callback
    ) {
        // The future holds a Runnable rather than the response, so cache changes and the callback
        // wait until the caller runs it.
        final SettableFuture result = new SettableFuture();
        NetworkRequest request = (NetworkRequest) requestFactory.create(jsonObject);

        if (request != null) {
            // The request time is recorded before the request is sent, whatever its outcome.
            crashSettings.setTime(TimeUtils.currentTimeMillis());

            networkManager.doRequestOnSameThread(
                    1,
                    request,
                    new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {

                        @Override
                        public void onSucceeded(RequestResponse response) {
                            // Success is wrapped, not handled here: handleSuccess and then the
                            // optional callback run only when the runnable is run.
                            result.setValue((Runnable) () -> deliverSuccess(RallaTorReporter.this, id, response, cacheExecMode, callback));
                        }

                        @Override
                        public void onFailed(Throwable error) {
                            result.setValue((Runnable) () -> deliverError(RallaTorReporter.this, id, error, cacheExecMode));
                        }

                        @Override
                        public void onFinished() {
                            // Finish and error notices go to FutureCallbacks and do not set the
                            // future.
                            FutureCallbacks.notifyFinish(this);
                        }

                        @Override
                        public void onError(Throwable error) {
                            FutureCallbacks.notifyError(this, error);
                        }

                        private final void deliverSuccess(
                                RallaTorReporter this$0,
                                String id,
                                RequestResponse response,
                                OperationExecutor cacheExecMode,
                                Function1<? super RequestResponse, Unit> callback
                        ) {
                            Intrinsics.checkNotNullParameter(this$0, "this$0");
                            Intrinsics.checkNotNullParameter(id, "$id");
                            Intrinsics.checkNotNullParameter(cacheExecMode, "$cacheExecMode");

                            this$0.handleSuccess(id, response, cacheExecMode);

                            // The callback is optional and receives the same response passed to
                            // handleSuccess.
                            if (callback != null) {
                                callback.invoke(response);
                            }
                        }

                        private final void deliverError(
                                RallaTorReporter this$0,
                                String id,
                                Throwable error,
                                OperationExecutor cacheExecMode
                        ) {
                            Intrinsics.checkNotNullParameter(this$0, "this$0");
                            Intrinsics.checkNotNullParameter(id, "$id");
                            Intrinsics.checkNotNullParameter(cacheExecMode, "$cacheExecMode");

                            this$0.handleError(id, error, cacheExecMode);
                        }
                    }
            );
        }

        // Fills the future when neither onSucceeded nor onFailed set it, so it always holds a
        // value before it is returned.
        if (!result.isDone()) {
            result.setValue((Runnable) () -> noOp());
        }

        return result;
    }

    @Override
    public Runnable upload(String id, JSONObject jsonObject, OperationExecutor cacheExecMode, Function1 callback) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        Intrinsics.checkNotNullParameter(cacheExecMode, "cacheExecMode");

        Object result;
        try {
            Result.Companion companion = Result.Companion;
            Runnable runnable = crashSettings.isWithinWindow()
                    ? (Runnable) () -> {
                        upload$lambda$1(RallaTorReporter.this, id, cacheExecMode);
                    }
                    : (Runnable) sendRallaTor(id, jsonObject, cacheExecMode, callback).get();
            result = KotlinResult.b(runnable);
        } catch (Throwable error) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(error));
        }
        // The Result, success or failure, goes to Logger.orLog with null, the sync error message
        // and true; its return is cast to the Runnable handed back.
        return (Runnable) Logger.orLog(result, null, "Error while syncing early crashes", true);
    }
}
