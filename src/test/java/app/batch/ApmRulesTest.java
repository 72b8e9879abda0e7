/*
 * Checks APM rules end to end against the server that SdkServerRule runs. Ended sessions are
 * written through a NetworkLogCacheAdapter, sent by the batch sender and read back from the
 * server's received batches. Flows are started, ended and given attributes through the flow
 * suppliers' handlers, then read back from the sent session's "ts" summary. Span dropping,
 * web-view trace deletion and app-state ordering are checked on their repositories and buses
 * directly. Most tests first call apmFeatures, which applies the APM feature JSON, ends any APM
 * session already running and waits for the queued syncs, so later waits see only the test's own
 * work.
 */
package app.batch;

import static com.melrerex.openhouse.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.apm.TimeCapture;
import app.apm.TimedValue;
import app.flow.di.EndFlowSupplier;
import app.flow.di.FlowProviderSupplier;
import app.flow.di.StartFlowSupplier;
import app.flow.model.FlowAttribute;
import app.flow2.ChildScreens;
import app.lifecycle.StateEvent;
import app.model.SessionModel;
import app.model.SpanRecord;
import app.obvazo.config.WebViewTraceConfig;
import app.netlog.NetworkLogCacheAdapter;
import app.netlog.NetworkLogFlusherImpl;
import app.sdk.di.Provider;
import app.sdk.di.ServiceLocator;
import app.session3.SessionRepository;
import app.session3.SessionRepositoryImpl;
import app.span.SpanRepository;
import app.state.AppStateBus;
import app.state.AppStateChange;
import app.state.AppStateListener;
import app.webview.trace.WebViewTraceFlow;
import app.webview.trace.WebViewTraceRepositoryImpl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.instabug.library.SessionCore;
import com.melrerex.openhouse.SdkServerRule;

import concurrent.DbExecutor;

import database.DatabaseHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import validation.ActiveFlowPredicate;
import validation.LoggingPredicate;

/** The rules the APM's sessions and flows rest on: batches, the store's limit, the flows' attribute limits, the app's states. */
@RunWith(RobolectricTestRunner.class)
public class ApmRulesTest {
    /**
     * Key under which the server's received APM batches are looked up, in every read of
     * sdk.server.apmSessionBatches.
     */
    private static final String TOKEN = "openhouse-sdk-token";
    /**
     * Runs the server for each test; sdk.server is read for what was received, and
     * sdk.server.stop() with sdk.start() take it down and bring it back.
     */
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    /**
     * The helper comes from getInstance and is shared, so it is closed after each test to keep one
     * test's open database from carrying into the next.
     */
    @After
    public void closeDatabase() {
        DatabaseHelper.getInstance().close();
    }

    private static NetworkLogCacheAdapter store() {
        // Builds a new adapter on each call; a test keeps one and uses it both to write sessions
        // and to read what is left after syncs.
        return new NetworkLogCacheAdapter(ServiceLocator.createJsonBuilder(), ServiceLocator.createLogger());
    }

    /** Stores an APM session for an SDK session of that id and ends it. */
    private static void endedSession(NetworkLogCacheAdapter store, String sdkSession) {
        // Only the generated fields of this model (id, OS, app version, uuid, start times,
        // version) are reused; the supplier hands it the SDK session id.
        SessionModel started = store.createSessionModel(() -> sdkSession);
        // Saves a copy that differs in 1000, SessionModel.ENDED and -1, so the stored session is
        // an ended one that a sync can pick up.
        store.saveSession(new SessionModel(started.getId(), sdkSession, started.getOs(), started.getAppVersion(),
                started.getUuid(), 1000, started.getStartTimestampMicros(), started.getStartNanoTime(),
                started.getVersion(), SessionModel.ENDED, -1));
    }

    /**
     * Wraps the given JSON as the "apm" part of the feature flags; for example {"enabled": true}
     * becomes {"apm": {"enabled": true}}.
     */
    private void apmFeatures(String json) throws Exception {
        // The flags are applied only once the SDK config reports enabled.
        await(() -> ServiceLocator.getSdkConfig().isEnabled());
        ServiceLocator.getFeatureFlags().fromJson(new JSONObject("{\"apm\": " + json + "}"));
        // An SDK session still running gets its APM session with the features: end it, so the
        // store holds only this test's sessions.
        SessionRepository repository = ServiceLocator.getRequestPipeline();
        // Waits until either no SDK session is running or the repository has opened its APM
        // session for it, so the endSession below cannot miss a session that opens after it.
        await(() -> SessionCore.getInstance().getRunningSession() == null || repository.getCurrentSession() != null);
        repository.endSession(SessionModel.ENDED);
        await(() -> repository.getCurrentSession() == null);
        // Lets the sync queued by ending that session finish before the test stores its own
        // sessions.
        drainSyncs();
    }

    /** Waits until the syncs queued so far (the database's queue, then the sync thread) have run. */
    private static void drainSyncs() {
        // One-element array so the lambda can set the flag that await polls.
        boolean[] done = new boolean[1];
        // The flag is set only after this task reaches the front of the database queue and then of
        // the named sync executor, so, as long as each runs its tasks in order, work queued on
        // them before this call has already run.
        DbExecutor.getDefaultExecutor().execute(() ->
                DbExecutor.getNamedExecutor("apm-sessions-sync").execute(() -> done[0] = true));
        await(() -> done[0]);
    }

    @Test
    public void endedSessionsGoInBatchesOfTheConfiguredSizeAndLeaveTheStore() throws Exception {
        // Batch size 2 with three ended sessions: the test expects every batch to hold at most
        // two, for example s1 and s2, then s3.
        apmFeatures("{\"enabled\": true, \"sessions_batch_size\": 2}");
        NetworkLogCacheAdapter store = store();
        for (String id : new String[]{"s1", "s2", "s3"}) {
            endedSession(store, id);
        }

        // A single sync call is expected to send all three sessions, across as many batches as the
        // size needs.
        ServiceLocator.createBatchSender().sync();

        // Counts through sent(), which keeps only ids of the form s plus a digit, so sessions from
        // other tests or from the app's own SDK session don't count.
        await(() -> sent().size() == 3);
        for (List<JsonObject> batch : sdk.server.apmSessionBatches(TOKEN)) {
            assertTrue(batch.size() <= 2);
        }
        // The oldest stored session is the first to arrive.
        assertEquals("s1", sent().get(0));
        // After a successful send the sessions leave the store, so filtering all stored sessions
        // gives none.
        await(() -> store.filterSessions(store.getAllSessions()).isEmpty());
    }

    /** This test's SDK sessions (s1, s2 ...) of the APM sessions the stand-in has, in the order they came. */
    private List<String> sent() {
        List<String> ids = new java.util.ArrayList<>();
        for (List<JsonObject> batch : sdk.server.apmSessionBatches(TOKEN)) {
            for (JsonObject session : batch) {
                String id = session.get("core_session_id").getAsString();
                // Matches s1 to s9 only; the flow tests' f1 sessions and any other SDK session ids
                // are skipped.
                if (id.matches("s\\d")) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    @Test
    public void aFailedBatchStaysForTheNextSync() throws Exception {
        // Default batch settings; the server is stopped so the first sync fails.
        apmFeatures("{\"enabled\": true}");
        NetworkLogCacheAdapter store = store();
        endedSession(store, "s1");
        sdk.server.stop();

        ServiceLocator.createBatchSender().sync();
        // Waits for the failed attempt to finish, or the count below could be read before the sync
        // even ran.
        drainSyncs();
        // The session of the failed batch is still stored.
        assertEquals(1, store.filterSessions(store.getAllSessions()).size());

        sdk.start();
        ServiceLocator.createBatchSender().sync();
        // With the server back, the second sync delivers it, and s1 is the only s-id ever
        // received, so the failed attempt delivered nothing.
        await(() -> sent().equals(java.util.Collections.singletonList("s1")));
    }

    @Test
    public void sessionsBeyondTheStoresLimitAreDroppedAndCountedWithTheNextBatch() throws Exception {
        // Store limit 2 with three ended sessions, s1 to s3.
        apmFeatures("{\"enabled\": true, \"sessions_store_limit\": 2}");
        NetworkLogCacheAdapter store = store();
        for (String id : new String[]{"s1", "s2", "s3"}) {
            endedSession(store, id);
        }
        // As a new APM session starts, only the newest sessions up to the limit are kept.
        ((SessionRepositoryImpl) ServiceLocator.getRequestPipeline()).reportPendingDurations();
        assertEquals(2, store.getAllSessions().size());

        ServiceLocator.createBatchSender().sync();
        await(() -> sent().size() == 2);
        // s2 is the oldest session kept, so it is sent first.
        assertEquals("s2", sent().get(0));
        for (List<JsonObject> batch : sdk.server.apmSessionBatches(TOKEN)) {
            if (batch.get(0).get("core_session_id").getAsString().equals("s2")) {
                // The session heading the batch that starts with s2 carries "dsd" 1, the one
                // session (s1) dropped by the limit.
                assertEquals(1, batch.get(0).get("dsd").getAsInt());
            }
        }
    }

    @Test
    public void flowAttributesNeedAKeyAndAValueWithinTheirLimits() {
        // test answers whether a flow attribute passes the active-flow checks, with the logging
        // predicate wrapped around them.
        LoggingPredicate valid = new LoggingPredicate(new ActiveFlowPredicate(ServiceLocator.createLogger()), ServiceLocator.createLogger());
        assertTrue(valid.test(new FlowAttribute("checkout", "k", "v")));
        // At the limits, a 30-character key with a 60-character value passes; one more character
        // on either fails, as the next two checks show.
        assertTrue(valid.test(new FlowAttribute("checkout", repeat('k', 30), repeat('v', 60))));
        assertFalse(valid.test(new FlowAttribute("checkout", repeat('k', 31), "v")));
        assertFalse(valid.test(new FlowAttribute("checkout", "k", repeat('v', 61))));
        // A blank key, an empty value and a blank flow name each fail.
        assertFalse(valid.test(new FlowAttribute("checkout", " ", "v")));
        assertFalse(valid.test(new FlowAttribute("checkout", "k", "")));
        assertFalse(valid.test(new FlowAttribute(" ", "k", "v")));
        // No value removes the attribute.
        assertTrue(valid.test(new FlowAttribute("checkout", "k", null)));
    }

    /** An APM session for an SDK session of that id, with the app flows' settings given. */
    private SessionRepository flowSession(String sdkSession, String appFlows) throws Exception {
        // Applies the app_flows settings given, which also ends any APM session already running.
        apmFeatures("{\"enabled\": true, \"app_flows\": " + appFlows + "}");
        SessionRepository repository = ServiceLocator.getRequestPipeline();
        // Starts a new APM session tied to the given SDK session id, so the flows recorded next
        // belong to it.
        repository.startSession(() -> sdkSession);
        await(() -> repository.getCurrentSession() != null);
        return repository;
    }

    /** Ends the APM session and gives the summary of flows it is sent with ("tl" the flows; empty without any). */
    private JsonObject sent(SessionRepository repository, String sdkSession) {
        // Ending the session and draining the syncs first means it is stored as ended before the
        // sync sends it.
        repository.endSession(SessionModel.ENDED);
        await(() -> repository.getCurrentSession() == null);
        drainSyncs();
        ServiceLocator.createBatchSender().sync();
        JsonObject[] session = new JsonObject[1];
        await(() -> {
            for (List<JsonObject> batch : sdk.server.apmSessionBatches(TOKEN)) {
                for (JsonObject sent : batch) {
                    // Matches by core_session_id; if several sessions match, the last one found is
                    // kept.
                    if (sent.get("core_session_id").getAsString().equals(sdkSession)) {
                        session[0] = sent;
                    }
                }
            }
            return session[0] != null;
        });
        JsonObject summary = session[0].getAsJsonObject("ts");
        // A session sent without a "ts" object gives an empty summary, so a caller's has("tl")
        // reads false instead of failing on null.
        return summary == null ? new JsonObject() : summary;
    }

    /** Hands the value to one of the app flows' handlers, as its caller would. */
    private static void flow(Provider handler, Object value) {
        ((ChildScreens) handler.invoke()).invoke(new TimedValue(value, new TimeCapture()));
    }

    @Test
    public void aFlowsNameIsTrimmedAndCutToItsLimitAndABlankNameStartsNone() throws Exception {
        // f1 has no s-digit id, so these sessions never count in the batch tests' sent().
        SessionRepository repository = flowSession("f1", "{\"enabled\": true}");
        flow(new StartFlowSupplier(), " ");
        // The blank name starts no flow; this name is 160 characters once the spaces are trimmed,
        // then cut to 150.
        flow(new StartFlowSupplier(), "  " + repeat('n', 160) + " ");

        JsonArray flows = sent(repository, "f1").getAsJsonArray("tl");
        assertEquals(1, flows.size());
        // One flow in all, its name 150 characters of 'n'.
        assertEquals(repeat('n', 150), flows.get(0).getAsJsonObject().get("n").getAsString());
    }

    @Test
    public void aFlowStartedAgainEndsTheRunningOneAsAbandonedAndEndingOneNotRunningChangesNothing() throws Exception {
        SessionRepository repository = flowSession("f1", "{\"enabled\": true}");
        // Ending a flow that never started changes nothing.
        flow(new EndFlowSupplier(), "checkout");
        flow(new StartFlowSupplier(), "checkout");
        // Starting checkout again while it runs ends the first one as abandoned and starts a
        // second.
        flow(new StartFlowSupplier(), "checkout");
        flow(new EndFlowSupplier(), "checkout");
        // This end finds nothing running, so no third flow appears.
        flow(new EndFlowSupplier(), "checkout");

        JsonArray flows = sent(repository, "f1").getAsJsonArray("tl");
        assertEquals(2, flows.size());
        JsonObject abandoned = flows.get(0).getAsJsonObject();
        JsonObject ended = flows.get(1).getAsJsonObject();
        // The abandoned flow carries "er" 2 and "d" -1; the flow ended normally has no "er" and a
        // "d" of zero or more.
        assertEquals(2, abandoned.get("er").getAsInt());
        assertEquals(-1, abandoned.get("d").getAsLong());
        assertFalse(ended.has("er"));
        assertTrue(ended.get("d").getAsLong() >= 0);
    }

    @Test
    public void aFlowKeepsAtMostTheConfiguredAttributesWhileAKeptOneMayChangeOrGo() throws Exception {
        SessionRepository repository = flowSession("f1", "{\"enabled\": true, \"max_attributes\": 2}");
        flow(new StartFlowSupplier(), "checkout");
        // With a limit of two: a and b are kept; c is refused while two are held; a changes to 2;
        // b with no value is removed; d then fits, leaving a=2 and d=1.
        flow(new FlowProviderSupplier(), new FlowAttribute("checkout", "a", "1"));
        flow(new FlowProviderSupplier(), new FlowAttribute("checkout", "b", "1"));
        flow(new FlowProviderSupplier(), new FlowAttribute("checkout", "c", "1"));
        flow(new FlowProviderSupplier(), new FlowAttribute("checkout", "a", "2"));
        flow(new FlowProviderSupplier(), new FlowAttribute("checkout", "b", null));
        flow(new FlowProviderSupplier(), new FlowAttribute("checkout", "d", "1"));

        JsonObject attributes = sent(repository, "f1").getAsJsonArray("tl").get(0).getAsJsonObject().getAsJsonObject("atrs");
        assertEquals("{\"a\":\"2\",\"d\":\"1\"}", attributes.toString());
    }

    @Test
    public void anApmSessionIsSentWithItsNewestFlowsUpToTheLimitAndCountsTheRest() throws Exception {
        // A limit of two flows per request, with three flows started.
        SessionRepository repository = flowSession("f1", "{\"enabled\": true, \"limit_per_request\": 2}");
        for (String name : new String[]{"first", "second", "third"}) {
            flow(new StartFlowSupplier(), name);
            // The 2 ms pause gives the three flows distinct start times, so their order from
            // newest is fixed.
            Thread.sleep(2);
        }

        JsonObject summary = sent(repository, "f1");
        assertEquals(2, summary.getAsJsonArray("tl").size());
        // Newest first, so "third" heads the list of the two sent.
        assertEquals("third", summary.getAsJsonArray("tl").get(0).getAsJsonObject().get("n").getAsString());
        // "dcrl" counts the one flow left out, "first".
        assertEquals(1, summary.get("dcrl").getAsInt());
    }

    @Test
    public void noFlowStartsWhileAppFlowsAreOff() throws Exception {
        SessionRepository repository = flowSession("f1", "{\"enabled\": false}");
        flow(new StartFlowSupplier(), "checkout");

        // With app_flows disabled the start is ignored, so the summary has no "tl".
        assertFalse(sent(repository, "f1").has("tl"));
    }

    @Test
    public void droppingASessionsFragmentSpansCountsThemAndKeepsTheOtherSessions() {
        await(() -> ServiceLocator.getSdkConfig().isEnabled());
        SpanRepository spans = ServiceLocator.getSettingsRepository();
        // Span start time in microseconds, from the wall clock.
        long now = java.util.concurrent.TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        spans.saveSpan("spans-s1", new SpanRecord("HostingListFragment", now));
        spans.saveSpan("spans-s2", new SpanRecord("ArchiveListFragment", now));

        // Only spans-s1's spans go; spans-s2's stay, and NetworkLogFlusherImpl records one dropped
        // span for spans-s1.
        spans.dropSessionSpans("spans-s1");

        assertTrue(spans.getSpans("spans-s1").isEmpty());
        assertEquals(1, spans.getSpans("spans-s2").size());
        assertEquals(1, NetworkLogFlusherImpl.getDroppedSpans("spans-s1"));
    }

    @Test
    public void deletingAWebViewsTracesDropsThatTracesFlowAndKeepsTheOthers() {
        // Dynamic proxy for the config interface: any method returning boolean answers true, any
        // other returns null, so each boolean setting reads as on.
        WebViewTraceConfig allowed = (WebViewTraceConfig) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebViewTraceConfig.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null);
        // The test reads this same map after deleteTraces, so it expects the repository to change
        // the map it was given.
        Map<Long, WebViewTraceFlow> flows = new HashMap<>();
        flows.put(7L, new WebViewTraceFlow(null, null));
        flows.put(8L, new WebViewTraceFlow(null, null));

        // The other three collaborators are passed as null.
        new WebViewTraceRepositoryImpl(allowed, null, null, null, flows).deleteTraces(7L);

        assertEquals(Collections.singleton(8L), flows.keySet());
    }

    private static String repeat(char c, int n) {
        // new char[n] is n '\0' characters, each replaced by c, giving n copies of c; for example
        // repeat('k', 3) is "kkk".
        return new String(new char[n]).replace('\0', c);
    }

    @Test
    public void anAppStateOlderThanTheLastOrLikeTheCurrentOneReachesNoListener() throws Exception {
        // Created before the 5 ms pause, so it is older than every event created after it.
        StateEvent older = new StateEvent.FallbackEvent();
        Thread.sleep(5);
        // Runnable::run as the executor runs each task it is handed at once on the calling thread.
        AppStateBus states = new AppStateBus(Runnable::run);
        states.subscribe();
        List<AppStateChange> changes = new CopyOnWriteArrayList<>();
        AppStateListener listener = changes::add;
        states.addListener(listener);

        StateEvent foreground = new StateEvent.CurrentEvent();
        // In order: foreground, the older fallback event, a second current event, then a newer
        // fallback; only the first and last are expected to change the state.
        app.lifecycle.AppStateBus.INSTANCE.publish(foreground);
        app.lifecycle.AppStateBus.INSTANCE.publish(older);
        Thread.sleep(5);
        app.lifecycle.AppStateBus.INSTANCE.publish(new StateEvent.CurrentEvent());
        Thread.sleep(5);
        StateEvent background = new StateEvent.FallbackEvent();
        app.lifecycle.AppStateBus.INSTANCE.publish(background);

        // Waits for the last event to take effect before counting the changes.
        await(() -> states.getCurrentState() == background);
        // Two changes: into foreground, then from foreground to background; the older event and
        // the repeat of the current state reach no listener.
        assertEquals(2, changes.size());
        assertEquals(foreground, changes.get(0).getCurrent());
        assertEquals(foreground, changes.get(1).getPrevious());
    }
}
