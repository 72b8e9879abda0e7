/*
 * Turns old cached sessions into background ANR reports by checking each session against the OS
 * exit records returned for its start time. migrate pairs every old session directory with a start
 * time parsed from its start-time file and sorts the pairs that have one newest first. It threads
 * a shared end time through them, so each session only considers exit records earlier than the
 * start of the next-newer session. A session whose chosen record is an ANR and whose trace passes
 * validateTraceFile becomes a MigratableSession. buildAnrIncident then reads the saved State and
 * the validated trace, and builds and saves an AnrReport, marking trace files trace-vld.txt or
 * trace-mig.txt along the way.
 */
package anr;

import kotlin.io.CloseableKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.LongRef;

import kotlin.sequences.SequencesKt;

import android.content.Context;

import com.instabug.commons.caching.SessionCacheDirectory;
import com.instabug.commons.caching.SessionDirectories;
import com.instabug.library.ReproScreenshotsDirectory;
import com.instabug.library.model.State;

import app.report.core.ExitInfoKt;
import app.report.core.ExitInfoProvider;
import app.report.core.OSExitInfo;

import app.anr3.AnrReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import kotlin.text.StringsKt;

import logging.Logger;

import repository.AnrRepository;

import app.crash5.SessionId;

import app.state2.StateUtils;

import traces.TraceFileLocator;
import traces.TraceMarker;

import kotlin.Pair;
import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class BackgroundAnrMigrator implements Migrator {

    private final SessionCacheDirectory cacheDirectory;
    private final ExitInfoProvider exitInfoExtractor;
    /**
     * Gates report building: isEnabled applies to background sessions, isAnrDetectionAllowed to
     * foreground ones.
     */
    private final FeatureState configurationsProvider;
    private final ReproScreenshotsDirectory reproScreenshotsDirectory;

    public BackgroundAnrMigrator(
            SessionCacheDirectory crashesCacheDir,
            ExitInfoProvider exitInfoExtractor,
            ReproScreenshotsDirectory reproScreenshotsDir,
            FeatureState configurationsProvider) {
        this.cacheDirectory = crashesCacheDir;
        this.exitInfoExtractor = exitInfoExtractor;
        this.reproScreenshotsDirectory = reproScreenshotsDir;
        this.configurationsProvider = configurationsProvider;
    }

    @Override
    public MigrationResult migrate(Context ctx) {
        // Read once and iterated three times (by the pipeline, for the success names and for the
        // fallback names), so it must be re-iterable.
        Iterable<File> oldSessionDirectories = cacheDirectory.getOldSessionsDirectories();

        Object migration;
        try {
            // Shared upper bound on exit-record timestamps. It starts at Long.MAX_VALUE so the
            // newest session accepts any record, and EndTimeUpdater lowers it to each processed
            // session's start time.
            LongRef endTime = new LongRef();
            endTime.element = Long.MAX_VALUE;

            // Filled by IncidentTimeCollector with the info timestamp of every processed session
            // that has one, whether valid or invalid.
            List<Long> incidentTimes = new ArrayList<>();

            // Reads endTime.element at call time, not at construction, so each session sees the
            // value the previous session's EndTimeUpdater left. Because sortedWith collects every
            // pair before yielding, the later steps run one session at a time in newest-first
            // order: map, EndTimeUpdater, IncidentTimeCollector, filter, build. Example with
            // starts 300, 200, 100: session 300 gets end Long.MAX_VALUE, 200 gets 300 and 100 gets
            // 200.
            final class SessionMigrationFunction extends Lambda implements Function1 {
                SessionMigrationFunction() {
                    super(1);
                }

                public final SessionInfo processSession(Pair dirAndStartTime) {
                    return BackgroundAnrMigrator.access$migrateSession(
                            BackgroundAnrMigrator.this, ctx, dirAndStartTime, endTime.element);
                }

                @Override
                public Object invoke(Object o) {
                    return processSession((Pair) o);
                }
            }

            // A null AnrReport from buildAnrIncident is dropped by mapNotNull and never reaches
            // the result list.
            final class AnrIncidentFunction extends Lambda implements Function1 {
                AnrIncidentFunction() {
                    super(1);
                }

                public final AnrReport createIncident(SessionInfo.MigratableSession result) {
                    return BackgroundAnrMigrator.access$buildAnrIncident(BackgroundAnrMigrator.this, ctx, result);
                }

                @Override
                public Object invoke(Object o) {
                    return createIncident((SessionInfo.MigratableSession) o);
                }
            }

            // Pair each session with its start time, mark and drop timeless ones, sort newest first,
            // validate each session against the exit infos and build incidents from the validated ones.
            List<AnrReport> processedSessions = SequencesKt
                    .toList(
                            SequencesKt.mapNotNull(
                                    SequencesKt.filterIsInstance(
                                            SequencesKt.onEach(
                                                    SequencesKt.onEach(
                                                            SequencesKt
                                                                    .map(
                                                                            SequencesKt.onEach(
                                                                                    SequencesKt.sortedWith(
                                                                                        SequencesKt
                                                                                            .filterNot(
                                                                                                SequencesKt.onEach(
                                                                                                    SequencesKt.map(
                                                                                                    CollectionsKt.asSequence(oldSessionDirectories),
                                                                                                    new ToDirAndStartTimeFunction(
                                                                                                        BackgroundAnrMigrator.this)),
                                                                                                    new MarkMigratedFunction(
                                                                                                        BackgroundAnrMigrator.this)),
                                                                                                NoStartTimeFilter.INSTANCE),
                                                                                        new StartTimeComparator()),
                                                                                    ProcessingSessionLogger.INSTANCE),
                                                                            new SessionMigrationFunction()),
                                                            new EndTimeUpdater(endTime)),
                                                    new IncidentTimeCollector(incidentTimes)),
                                            SessionInfo.MigratableSession.class),
                                    new AnrIncidentFunction()));

            // Names of all old session directories go into the result, including timeless sessions
            // and those that produced no report.
            ArrayList<String> sessionNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(oldSessionDirectories, 10));
            for (File file : oldSessionDirectories) {
                sessionNames.add(file.getName());
            }
            migration = KotlinResult.b(new MigrationResult(
                    processedSessions,
                    sessionNames,
                    incidentTimes));
        } catch (Throwable e) {
            // A throwable escaping the pipeline discards the reports collected so far, though any
            // already passed to AnrRepository.save stay saved.
            migration = KotlinResult.b(ResultKt.createFailure(e));
        }

        // Rebuilt because the try block's list is out of scope here; the fallback below still
        // names every old session but carries empty report and time lists.
        ArrayList<String> sessionNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(oldSessionDirectories, 10));
        for (File file : oldSessionDirectories) {
            sessionNames.add(file.getName());
        }
        return (MigrationResult) Logger.getOrDefault(
                migration,
                new MigrationResult(CollectionsKt.emptyList(), sessionNames, CollectionsKt.emptyList()),
                "Failed to migrate Background ANRs",
                false);
    }

    /**
     * Static bridge through which SessionMigrationFunction reaches the private migrateSession.
     */
    public static final SessionInfo access$migrateSession(
            BackgroundAnrMigrator migrator, Context ctx, Pair dirAndStartTime, long endTime) {
        return migrator.migrateSession(ctx, dirAndStartTime, endTime);
    }

    /**
     * Picks one exit record for the session and turns it into a SessionInfo. Returns
     * InvalidSession when there is no baseline trace, no record below endTime, a non-ANR record or
     * a failed trace check. Returns MigratableSession only after validateTraceFile succeeds and
     * the baseline is marked trace-vld.txt.
     */
    private SessionInfo migrateSession(Context ctx, Pair dirAndStartTime, long endTime){
        File sessionDir = (File) dirAndStartTime.getFirst();
        Long startTime= (Long) dirAndStartTime.getSecond();

        Object baselineSearch;
        try {
            baselineSearch = KotlinResult.b(BgAnrCacheDirectory.Companion.findBlTraceFile(sessionDir));
        } catch (Throwable e) {
            baselineSearch = KotlinResult.b(ResultKt.createFailure(e));
        }
        // A failed search is handed to Logger.getOrLog with null as the default, the same outcome
        // as finding no file.
        File baseLineFile = (File) Logger.getOrLog(
                baselineSearch,
                null,
                "ANRs-V2 -> Error while searching for baseline file",
                false,
                4,
                null);

        // Without a baseline trace there is nothing to validate or mark, so the session is invalid
        // with no exit time.
        if (baseLineFile==null) {
            // Start times arriving from migrate are non-null, because NoStartTimeFilter already
            // removed the null ones.
            if (startTime == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            return new SessionInfo.InvalidSession(startTime, null);
        }

        // Stays null unless an ANR record passes the checks below; the fallback at the end reuses
        // it.
        Long exitTime =null;

        Object validationResult;
        try {
            if (startTime == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            List<OSExitInfo> reasonInfos = exitInfoExtractor.getSnapshot(ctx, startTime).getExitInfos();
            Logger.logInfo("ANRs-V2 -> Reasonable Info for session " +sessionDir.getName() + " " + reasonInfos);

            // Latest exit info that happened before the next session started
            ListIterator<OSExitInfo> iterator = reasonInfos.listIterator(reasonInfos.size());
            OSExitInfo prominentInfo=null;
            // Walks from the last element backwards and stops at the first record with a timestamp
            // strictly below endTime, ending with null if none qualifies. Example: timestamps 100,
            // 250, 400 with endTime 300 skip 400 and pick 250; a record exactly at 300 would also
            // be skipped.
            while (true){
                if (!iterator.hasPrevious()){
                    prominentInfo=null;
                    break;
                }

                prominentInfo = iterator.previous();

                boolean timestampBeforeEnd=prominentInfo.getTimestamp() < endTime;

                if (timestampBeforeEnd){
                    break;
                }
            }
            Logger.logInfo("ANRs-V2 -> Prominent info for session " +sessionDir.getName() + " " + prominentInfo);

            // Short-circuit order matters: validateTraceFile, which writes into the baseline file,
            // runs only for a record that is an ANR.
            if (prominentInfo != null
                    && ExitInfoKt.isAnr(prominentInfo)
                    && validateTraceFile(baseLineFile, prominentInfo)){
                exitTime =prominentInfo.getTimestamp();
                Logger.logInfo("ANRs-V2 -> An incident detected for session " +sessionDir.getName() );

                // buildAnrIncident builds a report only when BgAnrCacheDirectory.findVldTraceFile
                // finds a file for the session.
                TraceMarker.mark(baseLineFile, "trace-vld.txt");

                validationResult = KotlinResult.b(buildValidResult(dirAndStartTime, prominentInfo, exitTime));

            }else {
                Logger.logInfo("ANRs-V2 -> No incidents detected for session " +sessionDir.getName() );

                // Gets the same mark used for timeless sessions and for traces of saved reports.
                TraceMarker.mark(baseLineFile, "trace-mig.txt");

                validationResult = KotlinResult.b(new SessionInfo.InvalidSession(startTime, exitTime));
            }
        } catch (Throwable e) {
            validationResult = KotlinResult.b(ResultKt.createFailure(e));
        }

        Object finalResult = Logger.logOnFailure(
                validationResult,
                "ANRs-V2 -> Couldn't validate session",
                false,
                2,
                null);

        if (KotlinResult.d(finalResult)!=null){
            TraceMarker.mark(baseLineFile,"trace-mig.txt");
        }

        if (startTime == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // exitTime is non-null here only if an ANR record passed the checks above.
        SessionInfo.InvalidSession fallback = new SessionInfo.InvalidSession(startTime, exitTime);
        return (SessionInfo) (KotlinResult.g(finalResult) ? fallback : finalResult);
    }

    /**
     * The background flag is the inverse of the record's foreground importance, so a record not at
     * foreground importance yields a background session.
     */
    private SessionInfo.MigratableSession buildValidResult(
            Pair sessionDirAndStartTime, OSExitInfo foundInfo, Long exitTime) {
        File sessionDir = (File) sessionDirAndStartTime.getFirst();
        Object startTime = sessionDirAndStartTime.getSecond();
        if (startTime == null) {
            throw new IllegalArgumentException("Required value was null.");
        }

        return new SessionInfo.MigratableSession(sessionDir,
                ((Number) startTime).longValue(),
                !ExitInfoKt.isImportanceForeground(foundInfo),
                exitTime);
    }

    /**
     * Gives ExitInfoKt.readTraceStream a TraceFileWriter aimed at the baseline file; the returned
     * boolean alone decides whether the session is valid.
     */
    private boolean validateTraceFile(File baselineFile,OSExitInfo exitInfo){
             return ExitInfoKt.readTraceStream(exitInfo,new TraceFileWriter(baselineFile));
     }

    /**
     * Background sessions build reports only when the feature is enabled; foreground sessions use
     * isUnvalidatedMigrationEnabled instead.
     */
    private boolean isMigrationEnabled(boolean isBackground) {
        return isBackground && configurationsProvider.isEnabled();
    }

    /**
     * Bridge for ToDirAndStartTimeFunction, which is a separate class and cannot call the private
     * method directly.
     */
    public static final Pair access$toDirAndStartTime(BackgroundAnrMigrator migrator, File sessionDir) {
        return migrator.toDirAndStartTime(sessionDir);
    }

    /**
     * Bridge for MarkMigratedFunction, which is a separate class and cannot call the private
     * method directly.
     */
    public static final void access$markAsMigratedIfNoStartTime(BackgroundAnrMigrator migrator, Pair dirAndStartTime) {
        migrator.markAsMigratedIfNoStartTime(dirAndStartTime);
    }

    /**
     * Runs on every pair before NoStartTimeFilter drops timeless ones, so their baseline trace
     * still gets trace-mig.txt even though they are never validated. Pairs that have a start time
     * return at once and are left to migrateSession.
     */
    private void markAsMigratedIfNoStartTime(Pair dirAndStartTime) {
        Object marking;
        try {
            File sessionDir = (File) dirAndStartTime.getFirst();
            Long startTime = (Long) dirAndStartTime.getSecond();

            if (startTime != null) {
                return;
            }

            File baselineFile= BgAnrCacheDirectory.Companion.findBlTraceFile(sessionDir);

            if (baselineFile!=null) {
                TraceMarker.mark(baselineFile, "trace-mig.txt");
            }

            Logger.logInfo(
                    "ANRs-V2 -> Session " + sessionDir.getName() + " marked as migrated (no start time available)");
            marking = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable e) {
            marking = KotlinResult.b(ResultKt.createFailure(e));
        }
        // Errors are only logged; the pipeline continues with the same pair.
        Logger.logOnFailure(marking, "ANRs-V2 -> Couldn't mark timeless session as migrated", false, 2, null);
    }


    /**
     * Takes the start time from the name of the session's start-time file, with the -sst suffix
     * removed. Example: 12345-sst gives 12345, while a non-numeric name or a missing file gives
     * null. On error the default pair also has a null start time, and the pipeline then drops it.
     */
    private Pair toDirAndStartTime(File sessionDir) {
        Object extraction;
        try {
            Long startTime = null;

            File sessionStartFile = SessionDirectories.INSTANCE.getStartTimeFile(sessionDir);

            String name;
            String startTimeText;
            if (sessionStartFile != null
                    && (name = sessionStartFile.getName()) != null
                    && (startTimeText = StringsKt.removeSuffix(name, "-sst")) != null) {
                startTime=StringsKt.toLongOrNull(startTimeText);
            }
            extraction = KotlinResult.b(TuplesKt.to(sessionDir, startTime));
        } catch (Throwable e) {
            extraction = KotlinResult.b(ResultKt.createFailure(e));
        }
        return (Pair) Logger.getOrLog(
                extraction,
                TuplesKt.to(sessionDir, null),
                "ANRs-V2 -> Couldn't extract session start time",false,
                4,
                null);

    }

    /**
     * Prefers the primary trace from TraceFileLocator when it exists, then the fallback trace when
     * it exists, otherwise null. readSerializedState reads the State object from whichever file
     * this returns.
     */
    private File findTraceFile(File dir){
        File primaryAnrFile=TraceFileLocator.Companion.findPrimaryTrace(dir);
        if (!primaryAnrFile.exists()) primaryAnrFile=null;

        if (primaryAnrFile!=null) return primaryAnrFile;

        File fallBackFile= TraceFileLocator.Companion.findFallbackTrace(dir);

        if (fallBackFile.exists()) {
            return fallBackFile ;
        }
        return null;
    }

    /**
     * Bridge through which AnrIncidentFunction reaches the private buildAnrIncident.
     */
    public static final AnrReport access$buildAnrIncident(
            BackgroundAnrMigrator migrator, Context ctx, SessionInfo.MigratableSession validatedResult) {
        return migrator.buildAnrIncident(ctx, validatedResult);
    }

    /**
     * Returns null, which mapNotNull drops, unless a validated trace file exists and the gate for
     * the session's foreground or background kind is open. Otherwise it builds the report from the
     * saved State plus the validated trace.
     */
    private AnrReport buildAnrIncident(Context ctx, SessionInfo.MigratableSession validatedResult) {
        File sessionDir = validatedResult.getDirectory();
        boolean isBackgroundSession = validatedResult.getBackground();

        Object traceSearch;
        try {
            traceSearch = KotlinResult.b(BgAnrCacheDirectory.Companion.findVldTraceFile(sessionDir));
        } catch (Throwable e) {
            traceSearch = KotlinResult.b(ResultKt.createFailure(e));
        }
        File traceFile = (File) Logger.getOrLog(
                traceSearch,
                null,
                "ANRs-V2 -> Error while searching for validated trace file",
                false,
                4,
                null);

        if ( traceFile == null) {
            return null;
        }

        else if (isMigrationEnabled(isBackgroundSession) || isUnvalidatedMigrationEnabled(isBackgroundSession)) {

            Object creation;
            try {
                // Null when no state file exists or its object is not a State; the screenshot
                // lookup is then skipped, but the StateUtils calls still receive the null.
                State oldState = readSerializedState(sessionDir);

                StateUtils.sendReport(oldState);
                StateUtils.clearFlag(oldState, 16);
                File screenshot = oldState != null ? StateUtils.getScreenshotFile(oldState, reproScreenshotsDirectory, 16) : null;
                // The report's trace comes from the validated trace file, not from the file the
                // State was read from. The report is tagged with the session directory's name and
                // a SessionId built by the factory with default arguments.
                AnrReport anrReport = new AnrReport.AnrReportFactory()
                        .fromStreamInBackground(
                                ctx,
                                new FileInputStream(traceFile),
                                oldState,
                                SessionId.Factory.createDefault$default(null, 1, null),
                                sessionDir.getName(),
                                screenshot,
                                isBackgroundSession
                        );

                // Only a built report is counted once, marked trace-mig.txt on its trace, tagged
                // v2 and saved.
                if (anrReport != null) {
                    anrReport.setSessionCount(1);
                    TraceMarker.mark(traceFile,"trace-mig.txt");
                    anrReport.setVersion("v2");
                    AnrRepository.save(anrReport);
                    Logger.logInfo("ANRs-V2 -> Session " + sessionDir.getName() + " migrated");
                }
                creation = KotlinResult.b(anrReport);
            } catch (Throwable e) {
                creation = KotlinResult.b(ResultKt.createFailure(e));
            }

            if (KotlinResult.d(creation) != null) {
                TraceMarker.mark(traceFile, "trace-mig.txt");
            }

            return (AnrReport) Logger.getOrLog(
                    creation,
                    null,
                    "ANRs-V2 -> Error while creating Anr incident.",
                    false,
                    4,
                    null);

        }else return null;
    }

    /**
     * Reads a single serialized object and closes the stream on both success and failure through
     * closeFinally. Anything that is not a State yields null, and read errors are logged with a
     * null default.
     */
    private State readSerializedState(File sessionDir) {
        File serializedStateFile = findTraceFile(sessionDir);
        State state = null;

        if (serializedStateFile != null) {
            Object reading;
            try {
                ObjectInputStream ois = new ObjectInputStream(new FileInputStream(serializedStateFile));
                State serializedState;
                try {
                    Object readObject = ois.readObject();
                    serializedState = readObject instanceof State ? (State) readObject : null;
                } catch (Throwable e) {
                    CloseableKt.closeFinally(ois, e);
                    throw e;
                }
                CloseableKt.closeFinally(ois, null);
                reading = KotlinResult.b(serializedState);
            } catch (Throwable e) {
                reading = KotlinResult.b(ResultKt.createFailure(e));
            }
            state = (State) Logger.getOrLog(
                    reading,
                    null,
                    "Error while reading serialized file.",
                    false,
                    4,
                    null);
        }
        return state;
    }

    /**
     * Foreground sessions build reports whenever ANR detection is allowed, without the isEnabled
     * check that background ones need.
     */
    private boolean isUnvalidatedMigrationEnabled(boolean isBackgroundSession) {
        return !isBackgroundSession && configurationsProvider.isAnrDetectionAllowed();
    }
}
