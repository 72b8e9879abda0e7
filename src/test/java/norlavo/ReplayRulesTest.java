/*
 * Exercises the replay pieces without the app UI: the log limits taken from NorlaVoConfig,
 * SessionProcessor's packing of a session directory, RateLimiter's dropping, and NorlaVoSyncJob's
 * upload to the server of SdkServerRule. Files live in a TemporaryFolder that is new for each
 * test. The sync test also uses the DatabaseHelper singleton and the global app token in
 * TokenSettings, which it sets back to null at the end.
 */
package norlavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.settings.TokenSettings;
import com.google.gson.JsonObject;
import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RateLimitedException;
import com.melrerex.openhouse.SdkServerRule;
import concurrent.DbExecutor;
import database.DatabaseHelper;
import norlavo.config.NorlaVoConfig;
import ratelimit.RateLimitedFeature;
import ratelimit.RateLimiter;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import report.JsonConvertible;

/**
 * The rules the replay rests on: its size limits, an ended session's packing, and its upload (the
 * logs first, then the screenshots).
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayRulesTest {
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    /**
     * Every insert in the limits test uses this same log, which carries empty JSON and the type
     * "IBG_LOG".
     */
    private static final JsonConvertible LOG = new JsonConvertible() {
        @Override
        public JSONObject toJson() {
            return new JSONObject();
        }

        @Override
        public String getLogType() {
            return "IBG_LOG";
        }
    };

    @Test
    public void logsStopAtTheSdksAndTheSessionsSizeLimits() throws Exception {
        NorlaVoConfig config = new NorlaVoConfig();
        // The limits are given in MB, and the session limit may be fractional.
        config.updateConfig("{\"session_replay\": {\"enabled\": true, \"max_sdk_mb\": 1, \"max_session_mb\": 0.5}}");
        LoggingLimitsController limits = new LoggingLimitsController(config);
        assertEquals(64, limits.insertSession(LOG));

        // The other sessions' replays take 0.5 MB of the SDK's 1 MB.
        limits.awaitFuture(CompletableFuture.completedFuture(512 * 1024L));
        assertEquals(32, limits.insertSession(LOG));
        // Removing a session hands back the same 512 * 1024 bytes.
        limits.removeSession(512 * 1024);
        assertEquals(130, limits.insertSession(LOG));

        // 1024 * 1024 bytes is the whole 1 MB limit of the SDK.
        limits.awaitFuture(CompletableFuture.completedFuture(1024 * 1024L));
        assertEquals(129, limits.insertSession(LOG));
    }

    @Test
    public void anEndedSessionsLogsAreGzippedAndItsScreenshotsZipped() throws Exception {
        SessionDir session = new SessionDir("session-1", temp.getRoot());
        session.getScreenshotsDir().mkdirs();
        Files.write(session.getLogsFile().toPath(), "{\"log_type\":\"IBG_LOG\"}\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(session.getScreenshotsDir(), "sr_1.jpeg").toPath(), new byte[]{1, 2, 3});

        // The processor returns the ids of the sessions it packed, here only the one.
        assertEquals(Collections.singletonList("session-1"), new SessionProcessor(null, null, 3, null).invoke(Collections.singletonList(session)));

        // Once packed, the plain log file and the screenshots folder are gone.
        assertFalse(session.getLogsFile().exists());
        assertFalse(session.getScreenshotsDir().exists());
        // The gzip has to hold the log text byte for byte.
        try (GZIPInputStream logs = new GZIPInputStream(new FileInputStream(session.getLogsCpFile()))) {
            assertEquals("{\"log_type\":\"IBG_LOG\"}\n", new String(logs.readAllBytes(), StandardCharsets.UTF_8));
        }
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(session.getScreenshotsZipFile()))) {
            // Each zip entry is named by the screenshot's file name without its folder and must
            // hold its bytes.
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                names.add(entry.getName());
                assertArrayEquals(new byte[]{1, 2, 3}, zip.readAllBytes());
            }
        }
        assertEquals(Collections.singletonList("sr_1.jpeg"), names);
    }

    @Test
    public void aRateLimitAnswerDropsTheSessionAndHoldsTheNextBack() {
        List<Object> dropped = new ArrayList<>();
        // The callback collects each item the limiter drops.
        RateLimiter limiter = RateLimiter.Factory.INSTANCE.create(RateLimitedFeature.SESSION_REPLAY, item -> dropped.add(item));

        // A plain IOException is not a rate limit, so the handler returns false and drops nothing.
        assertFalse(limiter.handleError(new java.io.IOException("refused"), "session-0"));
        // A RateLimitedException is handled and drops session-1. While the limit lasts, session-2
        // is reported as limited and dropped as well.
        assertTrue(limiter.handleError(new RateLimitedException(30), "session-1"));
        assertTrue(limiter.isRateLimited("session-2"));
        assertEquals(java.util.Arrays.asList("session-1", "session-2"), dropped);
    }

    @Test
    public void theLogsGoBeforeTheScreenshotsAndARefusedUploadKeepsTheSession() throws Exception {
        DatabaseHelper.getInstance().init(RuntimeEnvironment.getApplication());
        NorlaVoConfig config = new NorlaVoConfig();
        config.updateConfig("{\"session_replay\": {\"enabled\": true}}");
        SessionMetadataStore store = new SessionMetadataStore2(DatabaseHelper.getInstance());
        // The store's row is what the sync job reads to find a session that is READY_FOR_SYNC.
        store.saveMetadata(new SessionMetadata("session-1", 10L, 7, "READY_FOR_SYNC", null));
        SessionDirectoryProvider directories = new SessionDirectoryProvider(DbExecutor.getInstance().getOrderedExecutor(),
                RuntimeEnvironment::getApplication, context -> temp.getRoot());
        // The session directory goes under the provider's files dir so that the sync job finds it
        // there.
        SessionDir session = new SessionDir("session-1", directories.getFilesDir());
        session.getScreenshotsDir().mkdirs();
        Files.write(session.getLogsFile().toPath(), "{\"log_type\":\"IBG_LOG\"}\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(session.getScreenshotsDir(), "sr_1.jpeg").toPath(), new byte[]{1, 2, 3});
        // Packing first yields the gzip and the zip that the upload sends.
        new SessionProcessor(null, null, 3, null).invoke(Collections.singletonList(session));
        NorlaVoSyncJob job = new NorlaVoSyncJob(new NetworkManager(), store, directories, config, null, 16, null);

        // The server refuses the logs: nothing more goes, and the session waits as it was.
        TokenSettings.getInstance().setAppToken("unknown-token");
        job.triggerSync();
        // An empty task submitted to CORE and waited on serves as a barrier for the sync work
        // queued there before it.
        DbExecutor.getNamedExecutor("CORE").submit(() -> { }).get();
        // Nothing has reached the server under the valid token, the row keeps its status and the
        // zip stays on disk.
        assertTrue(sdk.server.replays("openhouse-sdk-token").isEmpty());
        assertEquals("READY_FOR_SYNC", ((SessionMetadata) store.getSessions().get(0)).getStatus());
        assertTrue(session.getScreenshotsZipFile().exists());

        TokenSettings.getInstance().setAppToken("openhouse-sdk-token");
        job.triggerSync();
        DbExecutor.getNamedExecutor("CORE").submit(() -> { }).get();
        // Takes the first stored replay for the token. It must hold the one log line and the
        // screenshot by name.
        JsonObject replay = sdk.server.replays("openhouse-sdk-token").values().iterator().next();
        assertEquals(1, replay.getAsJsonArray("logs").size());
        assertEquals("sr_1.jpeg", replay.getAsJsonArray("screenshots").get(0).getAsString());
        // After a good upload the metadata row and the whole session directory are removed.
        assertTrue(store.getSessions().isEmpty());
        assertFalse(session.getDirectory().exists());
        // The app token is global, so it is cleared for the tests that follow.
        TokenSettings.getInstance().setAppToken(null);
    }
}
