/*
 * Finds the OS's ANR exit records and keeps those that pass the reason-six and foreground checks
 * and whose timestamps are not in the caller's list. It turns each kept record's trace stream into
 * a report and submits it. The stored last-migration time decides how records are fetched: while
 * it still equals the setting's default, a fixed-count query is used; otherwise a snapshot taken
 * from that time is used. Each run that does not throw stores the current time as the new
 * migration time, so later runs take the snapshot path. Any throwable is caught and passed to the
 * failure logger.
 */
package anr.early;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.anr.AnrSettings;
import app.anr.submit.AnrReportSubmitter;
import app.anr3.AnrReport;
import attachments.AttachmentRegistry;
import app.crash.report.CrashReportSettings;
import app.crash5.SessionId;
import logging.Logger;
import app.report.core.ExitInfoKt;
import app.report.core.ExitInfoProvider;
import app.report.core.OSExitInfo;
import app.state2.StateUtils;

import com.instabug.library.model.State;
import com.instabug.library.util.TimeUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import kotlin.Unit;
import kotlin.ResultKt;
import inline.KotlinResult;

//Class responsible for Early Anr handling
public final class EarlyAnrCollector implements EarlyAnrHandler {

    /**
     * Supplies the readiness flag and reads and writes the last migration time that picks the
     * fetch path.
     */
    @NonNull
    private final AnrSettings configurationsProvider;

    /**
     * Source of OS exit records, used only when the settings report the feature as ready.
     */
    @NonNull
    private final ExitInfoProvider infoExtractor;

    public EarlyAnrCollector(@NonNull AnrSettings configurationsProvider, @NonNull ExitInfoProvider infoExtractor) {
        this.configurationsProvider = configurationsProvider;
        this.infoExtractor = infoExtractor;
    }

    @Nullable
    private AnrReport parseExitInfo(@NonNull OSExitInfo exitInfo, @NonNull Context context) throws JSONException {

        // The trace is obtained by invoking the record's supplier. A record with no trace yields
        // null, so the caller drops it without the found message being logged.
        InputStream traceStream = exitInfo.getTraceStream().invoke();

        if (traceStream == null) return null;

        Logger.log("ANRs-V2 -> found Anr " + exitInfo + " and added for sync ");
        // The current state is captured and persisted before the report is built. It is then
        // attached to the report together with a newly created default session id.
        State migratedState = State.getState(context);
        StateUtils.saveJsonConfig(migratedState);
        return new AnrReport.AnrReportFactory().fromStream(
                context,
                traceStream,
                migratedState,
                SessionId.Factory.createDefault$default(null, 1, null));

    }

    /**
     * Passes a count of 5 to the record query when no migration has been recorded. Otherwise it
     * asks for a snapshot starting at the stored migration time.
     */
    private List<OSExitInfo> fetchExitInfos(@NonNull ExitInfoProvider infoExtractor, @NonNull Context context) {

        if (isMigrated()) {
            return infoExtractor.getExitInfos(context, 5);
        } else {
            return infoExtractor.getSnapshot(context, configurationsProvider.getLastEarlyAnrMigrationMillis2()).getExitInfoList();
        }

    }

    //return value of "isMigrated" => true: its the first time to migrate anrs, false: not
    // (should migrate and save last migration time to make sure anrs will not be migrated again)
    private boolean isMigrated() {
        boolean isMigrated = false;
        // A stored value still equal to the setting's declared default means no migration time has
        // ever been written.
        if (configurationsProvider.getLastEarlyAnrMigrationMillis2() == ((Number) CrashReportSettings.INSTANCE.getLastEarlyAnrMigrationSetting().getDefaultValue()).longValue()) {
            isMigrated = true;
        }

        if (isMigrated) {
            //only print if exist
            Logger.log("ANRs-V2 -> last migration time is "+configurationsProvider.getLastEarlyAnrMigrationMillis2());
        }
        return isMigrated;
    }

    private void updateLastMigrationTime() {
        configurationsProvider.setLastEarlyAnrMigrationMillis(TimeUtils.currentTimeMillis());
    }

    @Override
    public void capture(@NonNull Context context,@NonNull List<Long> migratedAnrsTimestamps) {
        Object captureAnrResult = null;
        try {
            // A null extractor skips all capture work, but the migration time below is still
            // updated.
            ExitInfoProvider extractor = configurationsProvider.isAnrV2Ready() ? infoExtractor : null;
            if (extractor != null && AttachmentRegistry.isAvailable(context)) {

                // get exit info
                Logger.log("ANRs-V2 -> getting exit info");
                List<OSExitInfo> list = fetchExitInfos(extractor, context);
                if (list != null) {

                    Logger.log("ANRs-V2 -> filtering exit info list "+list);
                    //filter early anrs
                    List<OSExitInfo> nonMigratedAnrs = new ArrayList<>();
                    for (OSExitInfo info : list) {
                        if (ExitInfoKt.isInternalReasonSix(info) && ExitInfoKt.isImportanceForeground(info)) {
                            // it's early internal anr ANR
                            nonMigratedAnrs.add(info);
                        }
                    }
                    //filter processed and processing anrs
                    List<OSExitInfo> unProcessedAnrs = new ArrayList<>();

                    // Timestamps are matched against the caller's list with equals on the boxed
                    // value, so an exact match skips the record.
                    for (OSExitInfo s : nonMigratedAnrs) {
                        if (!migratedAnrsTimestamps.contains(s.getTimestamp())) {
                            unProcessedAnrs.add(s);
                        }
                    }

                    List<AnrReport> parsedAnrInfos = new ArrayList<>();
                    // Every record is parsed before any report is submitted. A JSONException from
                    // one parse therefore jumps to the catch: nothing from this run is submitted
                    // and the migration time is left unchanged.
                    for (OSExitInfo exitInfo : unProcessedAnrs) {
                        AnrReport parsedAnr = parseExitInfo(exitInfo, context);
                        if (parsedAnr != null) {
                            parsedAnrInfos.add(parsedAnr);
                        }
                    }

                    for (AnrReport parsedAnr : parsedAnrInfos) {
                        AnrReportSubmitter.submit(parsedAnr);
                    }
                }
            }
            // Reached on every path above that did not throw, including when capture was skipped
            // or the list was null.
            updateLastMigrationTime();
            captureAnrResult = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable error) {
            // The failure is wrapped as a Kotlin result, so the single logging call below handles
            // both success and failure.
            captureAnrResult = KotlinResult.b(ResultKt.createFailure(error));
        }
        Logger.logFailure(captureAnrResult, "ANRs-V2 -> something went wrong while capturing early anr", true);
    }

}
