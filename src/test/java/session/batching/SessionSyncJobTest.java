package session.batching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.session4.SyncState;
import app.settings.TokenSettings;

import com.google.gson.JsonObject;
import com.instabug.library.SessionCore;
import com.melrerex.openhouse.SdkServerRule;

import concurrent.DbExecutor;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rating.SessionConfigurations;
import selvito.SessionsCache;

/** Sessions started and ended by the session core, kept, and sent to the server's stand-in in batches. */
@RunWith(RobolectricTestRunner.class)
public class SessionSyncJobTest {
    private static final String TOKEN = "openhouse-sdk-token";
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @Before
    public void setUp() {
        TokenSettings.getInstance().setAppToken(TOKEN);
        SessionConfigurations.getInstance().setBatchLimit(2);
        // The app's SDK starts a session when a screen comes to the foreground: one that an earlier
        // test left running ends first, so the sessions here are this test's own.
        SessionCore.getInstance().endSession();
    }

    @After
    public void tearDown() {
        TokenSettings.getInstance().setAppToken(null);
    }

    private static void session() throws Exception {
        SessionCore.getInstance().startSession();
        SessionCore.getInstance().endSession();
        // The dispatcher's run, then the sync job's run it started.
        DbExecutor.getNamedExecutor("session-batching").submit(() -> { }).get();
        DbExecutor.getNamedExecutor("CORE").submit(() -> { }).get();
    }

    @Test
    public void endedSessionsWaitForAFullBatchAndGoTogether() throws Exception {
        session();
        assertTrue(sdk.server.sessions(TOKEN).isEmpty());
        assertEquals(1, SessionsCache.getInstance().getSessions(SyncState.OFFLINE).size());

        session();
        List<List<JsonObject>> batches = sdk.server.sessionBatches(TOKEN);
        assertEquals(1, batches.size());
        List<JsonObject> batch = batches.get(0);
        assertEquals(2, batch.size());
        assertNotEquals(batch.get(0).get("id"), batch.get(1).get("id"));
        // The shared keys went once beside the batch and are the same for both sessions.
        assertEquals(batch.get(0).get("uu"), batch.get(1).get("uu"));
        assertTrue(batch.get(0).has("os") && batch.get(0).has("d"));
        assertTrue(SessionsCache.getInstance().getSessions(SyncState.OFFLINE).isEmpty());
        assertTrue(SessionsCache.getInstance().getSessions(SyncState.READY_FOR_SYNC).isEmpty());
    }

    @Test
    public void aBatchTheServerRefusesIsKeptAndGoesOnTheNextSync() throws Exception {
        TokenSettings.getInstance().setAppToken("unknown-token");
        session();
        session();
        assertTrue(sdk.server.sessions(TOKEN).isEmpty());
        assertEquals(2, SessionsCache.getInstance().getSessions(SyncState.READY_FOR_SYNC).size());

        TokenSettings.getInstance().setAppToken(TOKEN);
        session();
        // The kept batch goes first; the new session waits for a batch of its own.
        assertEquals(1, sdk.server.sessionBatches(TOKEN).size());
        assertEquals(2, sdk.server.sessions(TOKEN).size());
        assertEquals(1, SessionsCache.getInstance().getSessions(SyncState.OFFLINE).size());
    }
}
