package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.launch;
import static com.melrerex.openhouse.AppDriver.tap;
import static com.melrerex.openhouse.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import app.model.SessionModel;
import app.sdk.di.ServiceLocator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.instabug.library.SessionCore;
import com.melrerex.openhouse.AppDriver;
import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.SdkServerRule;
import com.melrerex.openhouse.ui.login.LoginActivity;
import com.melrerex.openhouse.ui.openhouse.HomeActivity;

import database.DatabaseHelper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import androidx.test.platform.app.InstrumentationRegistry;

/** The APM's UI traces: each screen the app shows, with its loading stages and its slow and frozen frames, in the APM session sent. */
@RunWith(RobolectricTestRunner.class)
public class ApmUiJobTest {
    private static final String TOKEN = "openhouse-sdk-token";
    private Backends backends;
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @Before
    public void startBackends() throws Exception {
        backends = Backends.start();
    }

    @After
    public void stopBackends() {
        // The test pauses the Choreographer; it is unpaused here so a failed assertion does not
        // leave frames waiting for the clock.
        ShadowChoreographer.setPaused(false);
        backends.stop();
        DatabaseHelper.getInstance().close();
    }

    @Test
    public void signInThenHomeGiveAUiTraceEachWithItsLoadingAndTheHomeScreensSlowAndFrozenFrames() throws Exception {
        // Robolectric's Choreographer draws the next frame at once unless paused, so while a
        // screen's frames are followed it would draw without end; here frames wait for the clock.
        ShadowChoreographer.setPaused(true);
        // The APM features come with the SDK's config, so they are read only once it is enabled.
        await(() -> ServiceLocator.getSdkConfig().isEnabled());
        JSONObject apm = ServiceLocator.getSdkConfig().getApmFeatures();
        // Slow and frozen frames are asserted below, so UI hangs are turned on in these features
        // and the flags are applied again.
        apm.getJSONObject("ui_traces").put("ui_hangs_enabled", true);
        ServiceLocator.getFeatureFlags().fromJson(new JSONObject().put("apm", apm));
        // Both executors are drained so the new flags are in force before the app comes back from
        // the background.
        drain("ui-traces-ordered-executor");
        drain("screen-loading-executor");
        // The app comes from the background once the APM session of the start's SDK session ended.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // The sign-in screen is launched only once that session is gone, so its trace falls in the
        // next one.
        await(() -> ServiceLocator.getRequestPipeline().getCurrentSession() == null);
        Activity login = launch();
        // The APM session is later looked up by this id, so the test waits until the current APM
        // session carries it.
        String sdkSession = SessionCore.getInstance().getRunningSession().getId();
        await(() -> {
            SessionModel apmSession = (SessionModel) ServiceLocator.getRequestPipeline().getCurrentSession();
            return apmSession != null && sdkSession.equals(apmSession.getSessionKey());
        });
        type(login, R.id.user_name, "agent1");
        type(login, R.id.password, "openhouse1");
        tap(login, R.id.btn_login);
        // AppDriver.next would not draw frames while the Choreographer is paused.
        Activity home = nextDrawn(login);

        // Once the home screen's trace follows its frames (from the second frame after its
        // start: the first lays the screen out): one drawn 100 ms after the one before (slow),
        // one 800 ms after (frozen).
        drainUiTraces();
        // Two 16 ms frames: the first lays the screen out, the second is where following starts;
        // neither is slow.
        frameAfter(Duration.ofMillis(16));
        frameAfter(Duration.ofMillis(16));
        frameAfter(Duration.ofMillis(100));
        frameAfter(Duration.ofMillis(800));
        background(login, home);

        JsonObject[] session = new JsonObject[1];
        // A one-element array lets the lambda hand back the session it found.
        await(() -> (session[0] = apmSessionOf(sdkSession)) != null);
        Map<String, JsonObject> traces = new HashMap<>();
        for (JsonElement trace : session[0].getAsJsonObject("uis").getAsJsonArray("uil")) {
            // Keyed by the screen's name "n"; a second trace of the same screen would replace the
            // first.
            traces.put(trace.getAsJsonObject().get("n").getAsString(), trace.getAsJsonObject());
        }
        // Each with its screen's loading: created, started, resumed, first frame drawn.
        for (String screen : new String[]{LoginActivity.class.getSimpleName(), HomeActivity.class.getSimpleName()}) {
            assertTrue(traces.keySet().toString(), traces.containsKey(screen));
            JsonObject loading = traces.get(screen).getAsJsonObject("sl");
            assertEquals("screen_loading", loading.get("t").getAsString());
            // Gson keeps the stages in insertion order, so this also checks their order.
            assertEquals("[0, 1, 2, 3]", loading.getAsJsonObject("stgs").keySet().toString());
        }
        JsonObject homeTrace = traces.get(HomeActivity.class.getSimpleName());
        assertEquals(HomeActivity.class.getPackage().getName(), homeTrace.get("mn").getAsString());
        assertTrue(homeTrace.get("dmus").getAsLong() > 0);
        // Durations are in microseconds: the 800 ms frame gives 800_000 and the 100 ms frame
        // 100_000, each within 50 ms either way.
        assertEquals(800_000, homeTrace.get("ldd").getAsLong(), 50_000);
        assertEquals(100_000, homeTrace.get("sdd").getAsLong(), 50_000);
    }

    /** As AppDriver.next, with the frames drawn meanwhile (Robolectric's Choreographer is paused here). */
    private static Activity nextDrawn(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // A 10 s wall-clock limit; each round moves the main looper on 16 ms (one frame) and
        // sleeps 5 ms of real time so other threads can run.
        long end = System.currentTimeMillis() + 10_000;
        while ((started[0] = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        return AppDriver.start(started[0]);
    }

    private static void drainUiTraces() {
        drain("ui-traces-ordered-executor");
    }

    /** Waits for the work queued so far on the APM's executor of that name. */
    private static void drain(String executor) {
        boolean[] done = new boolean[1];
        // The marker task runs after the work already queued only if the executor runs its tasks
        // one at a time and in order.
        ServiceLocator.getOrCreateExecutor(executor).execute(() -> done[0] = true);
        await(() -> done[0]);
    }

    /** The main thread is busy for the time given, then draws a frame. */
    private static void frameAfter(Duration busy) {
        ShadowSystemClock.advanceBy(busy);
        // With the clock moved on, the paused Choreographer's next frame is due, so idling draws
        // it with the gap as its length.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject apmSessionOf(String sdkSession) {
        return ApmJobTest.apmSessionOf(sdk.server, sdkSession);
    }

    /** The user leaves the app: its screens pause and stop, their traces are kept, its UI is hidden. */
    private static void background(Activity... screens) {
        for (Activity screen : screens) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
        }
        // Drained after the stops so the traces are kept before the UI is hidden.
        drainUiTraces();
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
    }
}
