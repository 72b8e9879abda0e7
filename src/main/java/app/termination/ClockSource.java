package app.termination;

import android.content.Context;
import android.content.SharedPreferences;

import app.crash5.CrashReporter;
import app.network.NetworkRequest;
import app.report.core.ExitInfoProviderImpl;
import app.report.core.OSExitInfo;
import app.report.core.ReportLifecycle;
import app.sync.SnapshotFiles;

import capture.Captor;
import capture.SerializationUtils;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;

import config.TerminationsConfigProvider;

import database.ContentValuesBuilder;
import database.DatabaseHelper;
import database.EncryptedCursor;
import database.EncryptedValue;

import di.ServiceLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The terminations' report plugin of the default list. At each start it reads the snapshot the
 * previous launch's captor left and the OS's exit records since the last ones read: a record of an
 * exit the SDK doesn't report otherwise, within the time window after that snapshot, is the
 * previous session's termination. Its incident is kept in terminations_table and sent to the SDK's
 * server (POST /terminations), as are those kept before; then this launch's snapshots are captured.
 */
public final class ClockSource implements ReportLifecycle {
    /** The exits the SDK reports otherwise, or that the app chose: ApplicationExitInfo's REASON_EXIT_SELF, REASON_CRASH, REASON_CRASH_NATIVE and REASON_ANR. */
    private static final List<Integer> NOT_TERMINATIONS = Arrays.asList(1, 4, 5, 6);
    private static final String TABLE = "terminations_table";

    private final NetworkManager networkManager = new NetworkManager();
    private Captor captor;

    @Override
    public synchronized void startWithContext(Context context) {
        // A start ends the captures of the launch before: its last snapshot is the one to read.
        if (captor != null) {
            captor.shutdown();
        }
        captor = SnapshotCaptor.Factory.invoke$default(SnapshotCaptor.Factory.INSTANCE, null, null, null, 7, null);
        // The task starts the captor made by this call, even if a later start has replaced the
        // field by then.
        Captor started = captor;
        ServiceLocator.INSTANCE.getScheduledExecutor().execute(() -> {
            try {
                // Migrating and sending run on the scheduled executor, off the caller's thread; a
                // failure of either is logged and the captor still starts.
                TerminationState state = migrate(context);
                if (state instanceof TerminationState.Loaded) {
                    for (Object incident : ((TerminationState.Loaded) state).getIncidents()) {
                        save((JSONObject) incident);
                    }
                }
                // Without the SDK's database nothing is kept yet.
                if (context.getDatabasePath(DatabaseHelper.DATABASE_NAME).exists()) {
                    // Sends the rows kept by earlier starts too, not only the incident just saved.
                    sync();
                }
            } catch (RuntimeException | JSONException e) {
                Logger.logError("Couldn't migrate the terminations", e);
            }
            // Started only after migrate has read and deleted the previous launch's snapshot file.
            started.start();
        });
    }

    /**
     * Reads the exit records since the stored baseline and the previous launch's snapshot. Empty
     * when no post-R snapshot was left, else Loaded with zero or one incident and the snapshot's
     * session id.
     */
    private TerminationState migrate(Context context) throws JSONException {
        SharedPreferences preferences = context.getSharedPreferences("instabug_crash", Context.MODE_PRIVATE);
        // The pair's first is the preference key, its second the default used while no baseline
        // was stored.
        String baselineKey = (String) ExitInfoTimeBaseline.INSTANCE.getBaseline().getFirst();
        long baseline = preferences.getLong(baselineKey, (Long) ExitInfoTimeBaseline.INSTANCE.getBaseline().getSecond());
        List<OSExitInfo> exitInfos = new ExitInfoProviderImpl().getSnapshot(context, baseline).getExitInfos();
        if (!exitInfos.isEmpty()) {
            // Stored even when no snapshot is left below, so the next start asks from this
            // record's timestamp.
            preferences.edit().putLong(baselineKey, exitInfos.get(exitInfos.size() - 1).getTimestamp()).apply();
        }

        File directory = ServiceLocator.INSTANCE.getFileCacheDirectory().getFileDirectory();
        File snapshotFile = directory == null ? null : SnapshotFiles.Companion.getSnapshotFile(directory);
        if (snapshotFile == null || !snapshotFile.exists()) {
            return TerminationState.Empty.INSTANCE;
        }
        Object saved = SerializationUtils.readSerializable(snapshotFile);
        // Read before the delete: the file's modification time is when the last snapshot was
        // written, the reference of the time window.
        long snapshotTime = snapshotFile.lastModified();
        // Deleted whatever it holds, so a snapshot is read by one start only.
        snapshotFile.delete();
        // A pre-R snapshot, or anything else read (null included), gives no incident.
        if (!(saved instanceof PostAndroidRTerminationSnapshot)) {
            return TerminationState.Empty.INSTANCE;
        }
        PostAndroidRTerminationSnapshot snapshot = (PostAndroidRTerminationSnapshot) saved;
        TimeWindowValidator timeChecker = TerminationTimeChecker.Factory.INSTANCE.create(new TerminationsConfigProvider());
        List<JSONObject> incidents = new ArrayList<>();
        for (OSExitInfo info : exitInfos) {
            // At most one incident per snapshot: the first record that isn't excluded and falls in
            // the window.
            if (!NOT_TERMINATIONS.contains(info.getReason()) && timeChecker.isWithinWindow(info.getTimestamp(), snapshotTime)) {
                incidents.add(new JSONObject()
                        .put("id", UUID.randomUUID().toString())
                        .put("type", CrashReporter.CrashType.Termination.name())
                        .put("session_id", snapshot.getSessionCompositeId())
                        .put("reported_at", info.getTimestamp())
                        .put("reason", info.getReason())
                        .put("importance", info.getImportance())
                        .put("description", info.getDescription())
                        .put("foreground_timeline", new JSONArray(snapshot.getForegroundTimeline())));
                break;
            }
        }
        return new TerminationState.Loaded(incidents, Collections.singletonList(snapshot.getSessionCompositeId()));
    }

    /**
     * The whole incident JSON is kept with the ready_to_be_sent state; uuid is the key sync
     * deletes by.
     */
    private static void save(JSONObject incident) throws JSONException {
        ContentValuesBuilder values = new ContentValuesBuilder();
        values.putString("uuid", incident.getString("id"), true);
        values.putString("termination_state", incident.toString(), true);
        values.putString("state", "ready_to_be_sent", true);
        DatabaseHelper.getInstance().insert(TABLE, null, values);
    }

    /** Sends the kept terminations, one at a time; each the server takes is deleted, one it doesn't stays for the next start. */
    private void sync() throws JSONException {
        // All rows are read and the cursor closed before any request, so the deletes in the
        // callbacks don't run while it is open.
        List<String[]> kept = new ArrayList<>();
        try (EncryptedCursor cursor = DatabaseHelper.getInstance().query(TABLE, new String[]{"uuid", "termination_state"}, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                kept.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        for (String[] termination : kept) {
            // The body is the incident as it was kept; a row whose JSON can't be parsed throws and
            // stops the remaining sends.
            NetworkRequest request = new NetworkRequest.Builder().endpoint("/terminations").method("POST").body(new JSONObject(termination[1])).build();
            networkManager.doRequestOnSameThread(1, request, new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
                @Override
                public void onSucceeded(RequestResponse response) {
                    DatabaseHelper.getInstance().delete(TABLE, "uuid = ?", Collections.singletonList(new EncryptedValue(termination[0], true)));
                }

                @Override
                public void onFailed(Throwable error) {
                    Logger.logError("Couldn't send a termination", error);
                }
            });
        }
    }
}
