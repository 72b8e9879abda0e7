/*
 * Handles a crash by building a crash record, converting it to JSON and saving it to the
 * early-crash repository. When remote sync is enabled, it also uploads the record and waits a
 * bounded time for the result. The upload starts before the save, and the save happens whether or
 * not an upload started. The Factory wires the instance from AppModule with the default timeout.
 * Failures while waiting on the upload are logged, not propagated.
 */
package rallator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.rallator.RallaTorRepository;

import com.instabug.library.model.State;
import com.instabug.library.util.TimeUtils;

import app.crash.CrashData;

import app.diagnostics2.DiagnosticsLogger;

import crash.early.RallaTorSettings;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import lifecycle.CrashReportHandler;

import logging.Logger;

import mapping.Converter;

import app.modules.AppModule;

import crash.cache.executor.OperationExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import parsing.CrashParser;

import app.crash2.Uploader;

import kotlin.Pair;
import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.Unit;

public final class RallaTorSyncer implements CrashReportHandler {
    private final RallaTorRepository cacheHandler;
    private final Converter mapper;
    private final RallaTorSettings configurationProvider;
    private final Uploader uploader;
    /**
     * Seconds to wait on the upload future; the Factory path gives 3.
     */
    private final long syncTimeoutSeconds;

    public static final class Factory {
        public final RallaTorSyncer create() {
            AppModule appModule = AppModule.INSTANCE;
            // Passing 0L with mask 16 makes the mask constructor below use the 3 second default.
            return new RallaTorSyncer(appModule.getStore(), appModule.createRecorder(), appModule.getCacheManager(), appModule.createCrashSender(), 0L, 16, null);
        }
    }

    public RallaTorSyncer(RallaTorRepository rallaTorRepository, Converter converter, RallaTorSettings rallaTorSettings, Uploader uploader, long j) {
        Intrinsics.checkNotNullParameter(rallaTorRepository, "cacheHandler");
        Intrinsics.checkNotNullParameter(converter, "mapper");
        Intrinsics.checkNotNullParameter(rallaTorSettings, "configurationProvider");
        Intrinsics.checkNotNullParameter(uploader, "uploader");
        this.cacheHandler = rallaTorRepository;
        this.mapper = converter;
        this.configurationProvider = rallaTorSettings;
        this.uploader = uploader;
        this.syncTimeoutSeconds = j;
    }

    private final Future<?> uploadCrash(long crashTime, JSONObject crashObject) {
        Uploader uploader = this.uploader;
        // Null when remote sync is off, which handleCrash treats as nothing to wait for; the crash
        // is still saved.
        if (this.configurationProvider.isRemotelyEnabled()) {
            return (Future<?>) uploader.upload(String.valueOf(crashTime), crashObject, OperationExecutor.executors.getSyncExecutor(), null);
        }
        return null;
    }

    @Override
    public void handleCrash(CrashParser parser, Context context) throws JSONException {
        Object hVarB;
        Intrinsics.checkNotNullParameter(parser, "parser");
        CrashData crashData = new CrashData(TimeUtils.currentTimeMillis(), parser.getCrashDetails().toString(), parser.getThreadDetails().toString(), new State.Builder(context).build());
        // The report time becomes both the upload ID and the save key, so both refer to the same
        // crash.
        Pair crashPair = TuplesKt.to(crashData.getReportedAt(), this.mapper.convert(crashData));
        long jLongValue = ((Number) crashPair.getFirst()).longValue();
        JSONObject crashJson = (JSONObject) crashPair.getSecond();
        String crashJsonString = crashJson.toString();
        Intrinsics.checkNotNullExpressionValue(crashJsonString, "crashJson.toString()");
        Future<?> futureUploadCrash = uploadCrash(jLongValue, crashJson);
        // Saves a new JSONObject parsed from the string taken before the upload began, so the
        // stored copy is a separate object from the one given to the uploader.
        RallaTorRepository.DefaultArgs.saveDefault(this.cacheHandler, jLongValue, new JSONObject(crashJsonString), null, 4, null);
        try {
            Result.Companion resultCompanion = Result.Companion;
            Unit emptyResult = null;
            if (futureUploadCrash != null) {
                // A timeout throws TimeoutException, which lands in the catch below. A Runnable
                // result is run on this thread, and a null result is skipped.
                Runnable runnable = (Runnable) futureUploadCrash.get(this.syncTimeoutSeconds, TimeUnit.SECONDS);
                if (runnable != null) {
                    runnable.run();
                    emptyResult = Unit.INSTANCE;
                }
            }
            hVarB = KotlinResult.b(emptyResult);
        } catch (Throwable th) {
            Result.Companion resultCompanion2 = Result.Companion;
            hVarB = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable thD = KotlinResult.d(hVarB);
        if (thD != null) {
            // ExecutionException, thrown when the upload task failed, goes to the diagnostics
            // reporter; timeouts, interruption and other failures are only logged.
            if (thD instanceof ExecutionException) {
                DiagnosticsLogger.reportErrorWithTag(thD, "Failed to sync most recent early crash", "IBG-CR");
            } else {
                Logger.logError("Failed to sync most recent early crash", thD);
            }
        }
    }

    // Uses a 3 second sync timeout when bit 0x10 of the mask marks the timeout as defaulted
    public RallaTorSyncer(RallaTorRepository rallaTorRepository, Converter converter, RallaTorSettings rallaTorSettings, Uploader uploader, long j, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 16 turns the Factory's 0L into 3 seconds, while mask 0 with j 10 keeps 10.
        this(rallaTorRepository, converter, rallaTorSettings, uploader, (i & 16) != 0 ? 3L : j);
    }
}
