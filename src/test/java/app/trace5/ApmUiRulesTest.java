/*
 * Turns UI traces on through feature flags JSON, once the SDK config reports itself enabled. Three
 * checks follow. A frame tracker is fed frame timestamps and must class each gap as slow or
 * frozen. An activity's trace key and name must come from its instance and class. The trace cache
 * must keep a trace only once it has ended and has a session id. The database singleton is closed
 * after each test.
 */
package app.trace5;

import static com.melrerex.openhouse.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Choreographer;

import app.frame.FrameCallbackRegistry;
import app.frame.FrameDropsCalculatorImpl;
import app.frame.FrameMetricsTrackerImpl;
import app.model.CacheModel;
import app.sdk.di.ServiceLocator;

import com.melrerex.openhouse.SdkServerRule;
import com.melrerex.openhouse.ui.login.LoginActivity;

import database.DatabaseHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules UI traces rest on: frame thresholds, the traces' names and keys, which traces are kept. */
@RunWith(RobolectricTestRunner.class)
public class ApmUiRulesTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    /** UI traces with their frames on, once the SDK's own features came. */
    @Before
    public void uiTraces() throws Exception {
        // The flags below are applied only after the SDK's own features have enabled its config.
        // The second wait confirms they took effect.
        await(() -> ServiceLocator.getSdkConfig().isEnabled());
        // Thresholds are in microseconds: 16700 for a slow frame and 700000 for a frozen one.
        ServiceLocator.getFeatureFlags().fromJson(new JSONObject("{\"apm\": {\"enabled\": true, \"ui_traces\": {\"enabled\": true,"
                + " \"auto_ui_traces_enabled\": true, \"ui_hangs_enabled\": true, \"slow_frame_threshold_mus\": 16700,"
                + " \"frozen_frame_threshold_mus\": 700000}}}"));
        await(() -> ServiceLocator.getSdkConfig().isUiTracesEnabled());
    }

    @After
    public void closeDatabase() {
        // The database helper is a singleton, so it is closed after each test to leave none open
        // for the next.
        DatabaseHelper.getInstance().close();
    }

    /**
     * Nanoseconds per millisecond, the unit Choreographer frame times use.
     */
    private static final long MS = 1_000_000L;

    @Test
    public void framesLaterThanTheThresholdsAfterTheOneBeforeAreSlowOrFrozen() {
        Choreographer.FrameCallback[] registered = new Choreographer.FrameCallback[1];
        // The registry keeps the registered callback in a one-slot array, so the test can call
        // doFrame directly and see it removed on stop.
        FrameMetricsTrackerImpl tracker = new FrameMetricsTrackerImpl(ServiceLocator.getSdkConfig(), new FrameCallbackRegistry() {
            @Override
            public void addFrameCallback(Choreographer.FrameCallback callback) {
                registered[0] = callback;
            }

            @Override
            public void removeFrameCallback(Choreographer.FrameCallback callback) {
                registered[0] = null;
            }
        }, new FrameDropsCalculatorImpl());
        tracker.start();
        // The first frame has none before it; 16 ms and exactly 16.7 ms are not slow, 100 ms and
        // exactly 700 ms are slow, 700.1 ms is frozen.
        long[] frames = {1000 * MS, 1016 * MS, 1032 * MS + 700_000, 1132 * MS + 700_000, 1832 * MS + 700_000, 2532 * MS + 800_000};
        // The gaps are 16, 16.7, 100, 700 and 700.1 ms, measured against the previous frame.
        for (long frame : frames) {
            registered[0].doFrame(frame);
        }
        tracker.stop();

        assertNull(registered[0]);
        // Slow gaps are summed whole, in microseconds: 100 ms plus 700 ms makes 800000.
        assertEquals(800_000, tracker.getMetrics().getSmallDropsDuration());
        // Only the 700.1 ms gap is frozen, which is 700100 microseconds.
        assertEquals(700_100, tracker.getMetrics().getLargeDropsDuration());
    }

    @Test
    public void aScreensTraceIsKeyedByItsInstanceAndNamedByItsClass() {
        // The collector is cast to NativeMilaTiaHandler to reach its static activityKeyOf.
        NativeMilaTiaHandler handler = (NativeMilaTiaHandler) app.trace.providers.ServiceLocator.INSTANCE.createTraceCollector();
        Activity first = Robolectric.buildActivity(LoginActivity.class).get();
        Activity second = Robolectric.buildActivity(LoginActivity.class).get();

        // Two instances of the same class get keys with the same class-name prefix but different
        // keys.
        assertTrue(NativeMilaTiaHandler.activityKeyOf(handler, first).startsWith("LoginActivity-"));
        assertNotEquals(NativeMilaTiaHandler.activityKeyOf(handler, first), NativeMilaTiaHandler.activityKeyOf(handler, second));
        assertEquals("LoginActivity", app.trace6.ActivityNameKt.getActivityName(first));
    }

    @Test
    public void aTraceIsKeptOnlyOnceItHasEndedAndHasASession() {
        MilaTiaCallback manager = app.trace.providers.ServiceLocator.INSTANCE.getMilaTiaCache();
        CacheModel trace = new CacheModel();
        // This trace has started but not ended, and it carries session 41.
        trace.start(1, 1, "HomeActivity", "Open House", "portrait", 80, false, false);
        trace.setSessionId("41");
        manager.onTraceReady(trace);
        CacheModel unsessioned = new CacheModel();
        unsessioned.start(1, 1, "LoginActivity", "Open House", "portrait", 80, false, false);
        unsessioned.end("LoginActivity", "com.melrerex.openhouse.ui.login", 60, 5);
        // Ended but without a session, this trace is expected not to be stored under 41.
        manager.onTraceDropped(unsessioned);
        // Neither the ready-but-unended trace nor the unsessioned one has been stored.
        assertEquals(0, ServiceLocator.getMilaTiaCacheHandler().getTraces("41").size());

        trace.end("HomeActivity", "com.melrerex.openhouse.ui.openhouse", 60, 11);
        // Once the sessioned trace has ended and is dropped, it is stored with its name and the
        // expected duration of 10.
        manager.onTraceDropped(trace);

        CacheModel kept = (CacheModel) ServiceLocator.getMilaTiaCacheHandler().getTraces("41").get(0);
        assertEquals("HomeActivity", kept.getName());
        assertEquals(10, kept.getDuration());
    }
}
