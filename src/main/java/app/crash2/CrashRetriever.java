/*
 * Uploads every cached crash report and turns each server response into crash metadata. invoke
 * only schedules work: on the executor, retrieveAllCrashes asks the cache for every crash id, and
 * retrieveCrash loads each crash's JSON and hands it to the uploader with a callback. When the
 * uploader answers, processResponse converts the crash JSON and response pair through the mapper
 * and passes any non-null metadata to the metadata callback. Failures are caught per crash and per
 * sweep, so one bad crash does not stop the rest.
 */
package app.crash2;

import inline.KotlinResult;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.crash.report.CrashMetadataCallback;
import app.rallator.RallaTorRepository;

import mapping.Converter;

import com.instabug.library.networkv2.RequestResponse;

import crash.cache.executor.OperationExecutor;

import java.util.Iterator;
import java.util.concurrent.Executor;

import logging.Logger;

import org.json.JSONObject;

import app.metadata.CrashMetadata;

public final class CrashRetriever implements SyncTask {
    private final RallaTorRepository cacheHandler;
    private final Uploader uploader;
    private final Executor executor;
    private final Converter metadataMapper;
    private final CrashMetadataCallback crashMetadataCallback;

    public CrashRetriever(RallaTorRepository cacheHandler, Uploader uploader, Executor executor, Converter metadataMapper, CrashMetadataCallback crashMetadataCallback) {
        Intrinsics.checkNotNullParameter(cacheHandler, "cacheHandler");
        Intrinsics.checkNotNullParameter(uploader, "uploader");
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(metadataMapper, "metadataMapper");
        Intrinsics.checkNotNullParameter(crashMetadataCallback, "crashMetadataCallback");
        this.cacheHandler = cacheHandler;
        this.uploader = uploader;
        this.executor = executor;
        this.metadataMapper = metadataMapper;
        this.crashMetadataCallback = crashMetadataCallback;
    }

    /**
     * Loads one crash by id through the cache's async execution mode and uploads it; a crash whose
     * JSON comes back null is only warned about. Any Throwable from loading, uploading or running
     * the returned task is caught and passed to Logger.logOnFailure with the id in the message, so
     * the caller never sees it.
     */
    private final Object retrieveCrash(String id) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            RallaTorRepository cacheHandler = this.cacheHandler;
            OperationExecutor.OperationExecutors executors = OperationExecutor.executors;
            JSONObject crash = cacheHandler.loadCrash(id, executors.getAsyncExecutor());
            Object value = crash;
            if (value != null) {
                // A local callback class, so each response is paired with this exact crash JSON,
                // which is captured from the enclosing scope.
                final class ResponseCallback extends Lambda implements Function1 {
                    ResponseCallback() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object obj) {
                        onResponse((RequestResponse) obj);
                        return Unit.INSTANCE;
                    }

                    public final void onResponse(RequestResponse response) {
                        CrashRetriever crashRetriever = CrashRetriever.this;
                        CrashRetriever.handleResponse(crashRetriever, crash, response);
                    }
                }
                // The uploader's Object result is treated as a Runnable and, when non-null, run on
                // this thread, so the upload happens inside the current sweep; a null result means
                // there is nothing to run.
                Runnable uploadRunnable = (Runnable) this.uploader.upload(id, crash, executors.getAsyncExecutor(), new ResponseCallback());
                if (uploadRunnable != null) {
                    uploadRunnable.run();
                }
            } else {
                Logger.warn("Something went wrong retrieving crash with id " + id);
                value = Unit.INSTANCE;
            }
            result = KotlinResult.b(value);
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        return Logger.logOnFailure(result, "Something went wrong retrieving crash with id " + id, true);
    }

    /**
     * Static bridge that lets the callback reach the private processResponse; it returns null when
     * no metadata was produced.
     */
    public static final Unit handleResponse(CrashRetriever crashRetriever, JSONObject jSONObject, RequestResponse requestResponse) {
        return crashRetriever.processResponse(jSONObject, requestResponse);
    }

    private final Unit processResponse(JSONObject jSONObject, RequestResponse requestResponse) {
        // The mapper receives a Pair of (crash JSON, response) and may return null, in which case
        // the metadata callback is skipped and null is returned.
        CrashMetadata crashMetadata = (CrashMetadata) this.metadataMapper.convert(TuplesKt.to(jSONObject, requestResponse));
        Unit unit = null;
        if (crashMetadata != null) {
            this.crashMetadataCallback.onMetadata(crashMetadata);
            unit = Unit.INSTANCE;
        }
        return unit;
    }

    /**
     * Runs on the executor thread; listing the crash files also uses the async execution mode.
     */
    private static final void retrieveAllCrashes(CrashRetriever crashRetriever) {
        Intrinsics.checkNotNullParameter(crashRetriever, "this$0");
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            Iterator it = crashRetriever.cacheHandler.getAllCrashFiles(OperationExecutor.executors.getAsyncExecutor()).iterator();
            // Ids are handled one at a time. retrieveCrash catches its own failures, so only an
            // exception from listing or iterating the crash files ends the loop early and reaches
            // the catch below.
            while (it.hasNext()) {
                crashRetriever.retrieveCrash((String) it.next());
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        Logger.logOnFailure(result, "Something went wrong while retrieving crashes", true);
    }

    @Override
    public void invoke() {
        CrashRetriever crashRetriever = this;
        // Returns immediately, and the whole sweep happens later on the executor; calling invoke
        // twice schedules two independent sweeps over the same cache.
        crashRetriever.executor.execute(() -> retrieveAllCrashes(crashRetriever));
    }
}
