/*
 * Checks the SDK's APM sessions end to end: each must carry its SDK session's id and reach the
 * rule's server when the app goes to the background, or at the next start after a crash. Each test
 * first signs in through signInWithAnApmSession, which leaves the sign-in and home activities in
 * fields for background(). apmSessionOf polls the server's received batches until the session
 * shows up. Flow calls in the cross-session tests go through onTheFlowsExecutor, so they keep
 * their order with the SDK's database work. The backends start before each test; after it they
 * stop and the SDK's database is closed.
 */
package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.launch;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.tap;
import static com.melrerex.openhouse.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentCallbacks2;

import app.apm.TimeCapture;
import app.apm.TimedValue;
import app.flow.di.EndFlowSupplier;
import app.flow.di.FlowProviderSupplier;
import app.flow.di.StartFlowSupplier;
import app.flow.model.FlowAttribute;
import app.lifecycle.StateEvent;
import app.model.SessionModel;
import app.sdk.di.ServiceLocator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.instabug.apm.APMPlugin;
import com.instabug.library.SessionCore;
import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.ui.openhouse.HostingListFragment;
import com.melrerex.openhouse.SdkServerRule;

import concurrent.DbExecutor;

import database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import sdkserver.SdkServer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import androidx.test.platform.app.InstrumentationRegistry;

/** The APM's sessions: tied to the SDK's sessions and sent to the SDK's server. */
@RunWith(RobolectricTestRunner.class)
public class ApmJobTest {
    /**
     * The app's SDK token; the server groups the APM batches it receives under it.
     */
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
        backends.stop();
        DatabaseHelper.getInstance().close();
    }

    /**
     * Set by signInWithAnApmSession and passed to background(); both are null until it has run.
     */
    private Activity login;
    private Activity home;

    /** The app comes from the background with the sign-in screen, whose SDK session gets an APM session; the user signs in. */
    private String signInWithAnApmSession() throws Exception {
        // The UI-hidden callback first puts the app in the background, so the launch below comes
        // to the foreground and starts a new SDK session.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        login = launch();
        // The APM session is created asynchronously, so the test waits until the pipeline's
        // current session carries this SDK session's id.
        String sdkSession = SessionCore.getInstance().getRunningSession().getId();
        await(() -> {
            SessionModel apm = (SessionModel) ServiceLocator.getRequestPipeline().getCurrentSession();
            return apm != null && sdkSession.equals(apm.getSessionKey());
        });
        type(login, R.id.user_name, "agent1");
        type(login, R.id.password, "openhouse1");
        tap(login, R.id.btn_login);
        // The activity the sign-in screen starts is the home screen.
        home = next(login);
        return sdkSession;
    }

    @Test
    public void goingToTheBackgroundSendsTheApmSessionOfTheSdkSession() throws Exception {
        String sdkSession = signInWithAnApmSession();

        background(login, home);

        // A one-element array lets the lambda store the session it found, since a captured local
        // must be effectively final.
        JsonObject[] session = new JsonObject[1];
        await(() -> (session[0] = apmSessionOf(sdkSession)) != null);
        // tc is 0 here, while the crash test expects SessionModel.CRASHED.
        assertEquals(0, session[0].get("tc").getAsInt());
        assertTrue(session[0].get("d").getAsLong() >= 0);
        // With the spans of the home screen's fragments, each through to its resumption.
        List<String> fragments = new ArrayList<>();
        for (JsonElement span : session[0].getAsJsonArray("fs")) {
            fragments.add(span.getAsJsonObject().get("n").getAsString());
            JsonArray steps = span.getAsJsonObject().getAsJsonArray("ev");
            // The last event of each fragment span must be named "resumed".
            assertEquals("resumed", steps.get(steps.size() - 1).getAsJsonObject().get("n").getAsString());
        }
        // On failure, the message lists the fragment names that were received.
        assertTrue(fragments.toString(), fragments.contains(HostingListFragment.class.getSimpleName()));
    }

    @Test
    public void aCrashEndsTheApmSessionAsCrashedAndTheNextStartSendsIt() throws Exception {
        String sdkSession = signInWithAnApmSession();
        // With the server stopped, the session that the crash ends cannot be sent, so it stays in
        // the pipeline's store.
        sdk.server.stop();

        // Calls the process's default uncaught-exception handler directly with the current thread,
        // without actually throwing.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        await(() -> {
            for (Object stored : ServiceLocator.getRequestPipeline().getAllSessions()) {
                SessionModel session = (SessionModel) stored;
                // A negative duration is taken to mean the session has not ended; the first ended
                // session with this key decides the result.
                if (sdkSession.equals(session.getSessionKey()) && session.getDurationMicros() >= 0) {
                    return session.getDropReason() == SessionModel.CRASHED;
                }
            }
            return false;
        });

        // A new server, and the base URL pointing at it, take the place of the next launch's;
        // restarting APMPlugin sends the stored crashed session.
        sdk.start();
        new APMPlugin().start(RuntimeEnvironment.getApplication());
        JsonObject[] session = new JsonObject[1];
        await(() -> (session[0] = apmSessionOf(sdkSession)) != null);
        assertEquals(SessionModel.CRASHED, session[0].get("tc").getAsInt());
    }

    @Test
    public void aFlowStartedGivenAnAttributeAndEndedIsInTheApmSession() throws Exception {
        String sdkSession = signInWithAnApmSession();

        // Start, attribute and end of one flow, each stamped with a new TimeCapture; here they run
        // directly on the test thread.
        new StartFlowSupplier().invoke().invoke(new TimedValue("open_house_detail", new TimeCapture()));
        new FlowProviderSupplier().invoke().invoke(new TimedValue(new FlowAttribute("open_house_detail", "listing", "12 Harbor St"), new TimeCapture()));
        new EndFlowSupplier().invoke().invoke(new TimedValue("open_house_detail", new TimeCapture()));
        background(login, home);

        JsonObject[] session = new JsonObject[1];
        await(() -> (session[0] = apmSessionOf(sdkSession)) != null);
        // The flow is the first entry of the session's ts.tl list.
        JsonObject flow = session[0].getAsJsonObject("ts").getAsJsonArray("tl").get(0).getAsJsonObject();
        assertEquals("open_house_detail", flow.get("n").getAsString());
        assertEquals("12 Harbor St", flow.getAsJsonObject("atrs").get("listing").getAsString());
        assertTrue(flow.get("d").getAsLong() >= 0);
        // bg is false because the flow started and ended while the app was in the foreground.
        assertFalse(flow.get("bg").getAsBoolean());
    }

    @Test
    public void aFlowRunningAsTheSdkSessionEndsGoesOnInTheNextSession() throws Exception {
        String first = signInWithAnApmSession();
        // Only the start runs in the first session; its attribute and end come after the app
        // returns.
        onTheFlowsExecutor(() -> new StartFlowSupplier().invoke().invoke(new TimedValue("open_house_detail", new TimeCapture())));
        background(login, home);
        await(() -> apmSessionOf(first) != null);

        // The agent comes back to the home screen: a new SDK session, with its APM session.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        String second = SessionCore.getInstance().getRunningSession().getId();
        await(() -> {
            SessionModel apm = (SessionModel) ServiceLocator.getRequestPipeline().getCurrentSession();
            return apm != null && second.equals(apm.getSessionKey());
        });
        onTheFlowsExecutor(() -> {
            new FlowProviderSupplier().invoke().invoke(new TimedValue(new FlowAttribute("open_house_detail", "listing", "12 Harbor St"), new TimeCapture()));
            new EndFlowSupplier().invoke().invoke(new TimedValue("open_house_detail", new TimeCapture()));
        });
        // Only home is stopped again; login was already stopped by the first background call.
        background(home);

        JsonObject[] session = new JsonObject[1];
        await(() -> (session[0] = apmSessionOf(second)) != null);
        JsonObject flow = session[0].getAsJsonObject("ts").getAsJsonArray("tl").get(0).getAsJsonObject();
        assertEquals("open_house_detail", flow.get("n").getAsString());
        assertEquals("12 Harbor St", flow.getAsJsonObject("atrs").get("listing").getAsString());
    }

    @Test
    public void aFlowLeftInTheBackgroundBeyondItsTimeoutEndsWhenTheAppComesBack() throws Exception {
        String first = signInWithAnApmSession();
        app.flow.di.ServiceLocator.instance.getConfiguration().setFlowTimeout(500); // the features' timeout, short
        onTheFlowsExecutor(() -> new StartFlowSupplier().invoke().invoke(new TimedValue("open_house_detail", new TimeCapture())));
        // The stand-in is out of reach while the app is in the background, so the session waits.
        sdk.server.stop();
        background(login, home);
        // The first stored session, once it has a non-negative duration, is the one the background
        // call ended.
        await(() -> ((SessionModel) ServiceLocator.getRequestPipeline().getAllSessions().get(0)).getDurationMicros() >= 0);
        // 600 ms is longer than the 500 set as the flow timeout above, so the flow has outlived
        // its timeout when the app returns.
        Thread.sleep(600);

        sdk.start();
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        String second = SessionCore.getInstance().getRunningSession().getId();
        // The foreground state has reached the flows, whose executor then ends the flow.
        await(() -> ServiceLocator.getAppStateDispatcher().getCurrentState() instanceof StateEvent.CurrentEvent);
        // An empty task on the flows' executor returns only after the work queued there before it,
        // including the flow's end.
        onTheFlowsExecutor(() -> { });
        background(home);

        // The flow is sent with the first session, or with the second if that took it on first.
        JsonObject[] sessions = new JsonObject[2];
        // Both sessions must arrive; the && means the second is looked up only once the first is
        // found.
        await(() -> (sessions[0] = apmSessionOf(first)) != null && (sessions[1] = apmSessionOf(second)) != null);
        // Whichever session carries a ts object holds the flow.
        JsonObject flow = (sessions[0].has("ts") ? sessions[0] : sessions[1]).getAsJsonObject("ts").getAsJsonArray("tl").get(0).getAsJsonObject();
        assertEquals("open_house_detail", flow.get("n").getAsString());
        assertTrue(flow.get("bg").getAsBoolean());
        // The flow is expected to carry bg true and er 1.
        assertEquals(1, flow.get("er").getAsInt());
    }

    /** Runs the flow calls after the database's queued work, in the order of the app flows' executor. */
    private static void onTheFlowsExecutor(Runnable calls) {
        boolean[] done = new boolean[1];
        // The calls are queued first on the database's default executor, which then hands them to
        // the flows' executor. They therefore run after the database work queued before them, and
        // in the flows' own order.
        DbExecutor.getDefaultExecutor().execute(() -> app.flow.di.ServiceLocator.instance.getExecutor().execute(() -> {
            calls.run();
            done[0] = true;
        }));
        // The flag is polled until the calls have run on the flows' executor.
        await(() -> done[0]);
    }

    private JsonObject apmSessionOf(String sdkSession) {
        return apmSessionOf(sdk.server, sdkSession);
    }

    /** The APM session the stand-in received for the SDK session, or null. */
    static JsonObject apmSessionOf(SdkServer server, String sdkSession) {
        // Scans every batch in arrival order and returns the first session whose core_session_id
        // matches; null lets await keep polling.
        for (List<JsonObject> batch : server.apmSessionBatches(TOKEN)) {
            for (JsonObject session : batch) {
                if (sdkSession.equals(session.get("core_session_id").getAsString())) {
                    return session;
                }
            }
        }
        return null;
    }

    /** The user leaves the app: its screens stop and its UI is hidden. */
    private static void background(Activity... screens) {
        // Each screen is paused and then stopped in the order given, and the UI-hidden callback is
        // sent once after all of them.
        for (Activity screen : screens) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
        }
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
    }
}
