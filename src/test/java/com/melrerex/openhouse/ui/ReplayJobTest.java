package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentCallbacks2;

import app.events2.CrashDataKey;
import app.events2.EventDispatcher;
import app.hub.logs.LogEntry;
import attachments.AttachmentStorage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.instabug.library.EvaluationCallback;
import com.instabug.library.SessionCore;
import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.SdkServerRule;
import database.DatabaseHelper;
import locator.DefaultDataProvider;
import rating.SessionConfigurations;
import report.JsonConvertible;
import selvito.SessionsCache;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.io.FilesKt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Session replay from the app's start: the screens of a session and its logs reach the SDK's
 * server once the session was sent, unless the app's evaluation callback drops the replay or the
 * server turns replay off.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayJobTest {
    /**
     * The SDK server keeps sessions and replays per token; a replay's key starts with the token
     * and a dash.
     */
    private static final String TOKEN = "openhouse-sdk-token";
    private Backends backends;
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @Before
    public void replayIsOn() throws Exception {
        backends = Backends.start();
        // A screen of a test before may have left the app in the foreground.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // The SDK's files folder is looked up once a process: replays of the tests before go.
        FilesKt.deleteRecursively(replayRoot());
        // Recording starts only once the features say replay is on.
        await(DefaultDataProvider.Features::isSrEnabled);
        // The seed's batches of three, then of one here.
        await(() -> SessionConfigurations.getInstance().getBatchLimit() == 3);
        SessionConfigurations.getInstance().setBatchLimit(1);
    }

    @After
    public void stop() throws Exception {
        // The callback field is static, so a rejecting callback would outlive the test unless
        // reset.
        setEvaluationCallback(null);
        backends.stop();
        DatabaseHelper.getInstance().close();
    }

    @Test
    public void aSessionsScreensAndLogsReachTheServerAfterTheSession() throws Exception {
        File session = signInAndRecord();
        // The log is written through the SDK's disk store and awaited on disk before the session
        // ends, so the replay can carry it.
        app.services.ServiceLocator.getDiskStore().invoke(new AgentLog("open house list shown"));
        await(() -> new File(session, "logs.txt").length() > 0);
        // The first session counts as dealt with once the sessions cache has something to send.
        endSessionRunOneMore(() -> !SessionsCache.getInstance().getSessions(null, true).isEmpty());

        // Replays without the log are skipped; the right one is found by the log's text.
        await(() -> replayWithLog() != null);
        JsonObject replay = replayWithLog();
        List<String> screens = new ArrayList<>();
        for (JsonElement log : replay.getAsJsonArray("logs")) {
            if ("SCREENSHOT".equals(log.getAsJsonObject().get("log_type").getAsString())) {
                screens.add(log.getAsJsonObject().get("screen_name").getAsString());
            }
        }
        // One screenshot per screen, in sign-in order.
        assertEquals(List.of("LoginActivity", "HomeActivity"), screens);
        assertEquals(2, replay.getAsJsonArray("screenshots").size());
        String key = keyOf(replay);
        assertTrue(key.startsWith(TOKEN + "-"));
        JsonObject sent = sdk.server.sessions(TOKEN).stream()
                .filter(kept -> key.endsWith("-" + kept.get("pid").getAsString())).findFirst().get();
        assertTrue(sent.get("sre").getAsBoolean());
    }

    @Test
    public void aReplayTheCallbackRejectsIsNotSent() throws Exception {
        setEvaluationCallback(metadata -> false);
        File session = signInAndRecord();
        endSessionRunOneMore(() -> !session.exists());

        // Absence cannot be awaited, so the test waits half a second and then checks that no
        // replay arrived.
        Thread.sleep(500);
        assertTrue(sdk.server.replays(TOKEN).isEmpty());
    }

    @Test
    public void withReplayTurnedOffNothingIsRecordedAndOldReplaysGo() throws Exception {
        File session = signInAndRecord();

        // Features published with replay disabled, as a fetch would, delete the recorded folder.
        EventDispatcher.publish(new CrashDataKey.FeaturesFetchedKey("{\"session_replay\": {\"enabled\": false}}"));
        await(() -> !session.exists());
        assertFalse(DefaultDataProvider.Features.isSrEnabled());
        // The condition holds at once, so the sessions end without waiting.
        endSessionRunOneMore(() -> true);
        Thread.sleep(500);
        assertEquals(0, sessionDirectories().length);
        assertTrue(sdk.server.replays(TOKEN).isEmpty());
    }

    /** Signs in and gives the running session's replay folder, once both screens are in it. */
    private static File signInAndRecord() throws Exception {
        signIn("agent1", "openhouse1");
        File session = new File(replayRoot(), SessionCore.getInstance().getRunningSession().getId());
        // Two screenshots: the login screen and home.
        await(() -> new File(session, "screenshots").list() != null && new File(session, "screenshots").list().length == 2);
        return session;
    }

    /**
     * Ends the running session and runs one more until the replay of the first was dealt with, then
     * ends it: the sessions go to the server as it ends (a batch of one).
     */
    private static void endSessionRunOneMore(BooleanSupplier firstDealtWith) {
        // Hiding the UI ends the running session, and a new activity starts the next.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        Robolectric.buildActivity(Activity.class).setup();
        await(firstDealtWith);
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
    }

    private JsonObject replayWithLog() {
        for (JsonObject replay : sdk.server.replays(TOKEN).values()) {
            if (replay.has("logs") && replay.has("screenshots") && replay.toString().contains("open house list shown")) {
                return replay;
            }
        }
        return null;
    }

    private String keyOf(JsonObject replay) {
        return sdk.server.replays(TOKEN).entrySet().stream().filter(entry -> entry.getValue() == replay)
                .findFirst().get().getKey();
    }

    private static File replayRoot() {
        return new File(AttachmentStorage.getAttachmentInternalDirectory(RuntimeEnvironment.getApplication()), "session-replay");
    }

    private static File[] sessionDirectories() {
        File[] directories = replayRoot().listFiles(File::isDirectory);
        // listFiles gives null when the folder is gone, which counts as no sessions.
        return directories == null ? new File[0] : directories;
    }

    /** The app's evaluation callback, which the SDK's replay locator keeps. */
    private static void setEvaluationCallback(EvaluationCallback callback) throws Exception {
        // The static field is set by name through reflection, so renaming it breaks only at run
        // time.
        Field field = app.di.ServiceLocator.class.getDeclaredField("instabugCore");
        field.setAccessible(true);
        field.set(null, callback);
    }

    /** A log of the app, as the SDK's log store takes it. */
    private static final class AgentLog implements JsonConvertible, LogEntry {
        private final String message;

        AgentLog(String message) {
            this.message = message;
        }

        @Override
        public JSONObject toJson() {
            try {
                // The timestamp is fixed; the replay is matched by the message, not by time.
                return new JSONObject().put("log_type", getLogType()).put("message", message).put("timestamp", 1L);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String getLogType() {
            return "IBG_LOG";
        }
    }
}
