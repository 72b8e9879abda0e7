/*
 * Drives the crash path through an app whose own default uncaught-exception handler is in place
 * before the SDK's, then throws on a named thread and joins it. Results are read three ways, each
 * filtered by the crash's message so other tests' crashes don't count: the early-crash store
 * through stored, the crashes table through kept and keptNone, and the server's received crashes
 * through sent. Server outages come from sdk.server.stop() and sdk.start(). The rate-limit test
 * points the SDK's base URL at a local server and sets it back to the SDK server's afterward.
 */
package com.melrerex.openhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import app.config.SdkFacade;
import app.core.InstabugCore;
import app.crash6.CrashDbHelper;
import app.modules.AppModule;
import app.provider.ServiceRegistry;

import attachments.AttachmentRegistry;

import com.instabug.crash.CrashPlugin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.instabug.library.networkv2.NetworkManager;
import com.sun.net.httpserver.HttpServer;

import crash.cache.executor.OperationExecutor;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import crashreport.CrashReport;

/**
 * An uncaught exception once the SDK has started gives the full crash report (the app's state, the
 * screen shown, the SDK session it ended), kept on the device and sent to the SDK's server, then
 * goes on to the handler installed before the SDK's; one the server can't take is sent at the next
 * start with its files, and its row deleted. Before the start, the early crash's path takes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrashJobTest.ChainedApplication.class)
public class CrashJobTest {
    /**
     * Key under which the server's received crashes are looked up in sent().
     */
    private static final String TOKEN = "openhouse-sdk-token";

    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    /** The app, with an uncaught-exception handler of its own installed before the SDK starts. */
    public static class ChainedApplication extends OpenHouseApplication {
        /**
         * Static, since Robolectric creates the application itself; it outlives each test, so the
         * first test clears it before use.
         */
        static final List<Throwable> previous = new CopyOnWriteArrayList<>();

        @Override
        public void onCreate() {
            // Set before super.onCreate, so this handler is in place before the SDK's own.
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> previous.add(throwable));
            super.onCreate();
        }
    }

    private static void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            // The thread name is checked at the server as the crashed thread's name.
            throw new IllegalStateException(message);
        }, "listing-loader");
        thread.start();
        // An uncaught exception is handed to the handlers on the dying thread before it ends, so
        // join returns only after they have run.
        thread.join();
    }

    /** The early crashes kept on the device with this message. */
    private static int stored(String message) {
        int count = 0;
        // Lists the early crash ids and loads each on the sync executor; a crash that loads as
        // null counts nothing.
        for (Object id : AppModule.INSTANCE.getStore().getAllCrashFiles(OperationExecutor.executors.getSyncExecutor())) {
            JSONObject crash = AppModule.INSTANCE.getStore().loadCrash((String) id, OperationExecutor.executors.getSyncExecutor());
            // Matches the message anywhere in the crash's JSON text.
            count += crash != null && crash.toString().contains(message) ? 1 : 0;
        }
        return count;
    }

    /** The full crash reports kept on the device (crashes_table) with this message. */
    private static List<CrashReport> kept(String message) throws Exception {
        List<CrashReport> crashes = new ArrayList<>();
        for (CrashReport crash : CrashDbHelper.retrieve()) {
            if (crash.getCrashMessage().contains(message)) {
                crashes.add(crash);
            }
        }
        return crashes;
    }

    private static boolean keptNone(String message) {
        try {
            // Checked failures are rethrown unchecked so the call can sit inside await's lambda.
            return kept(message).isEmpty();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The crashes the SDK's server holds with this message. */
    private List<JsonObject> sent(String message) {
        List<JsonObject> crashes = new ArrayList<>();
        for (JsonObject crash : sdk.server.crashes(TOKEN)) {
            // "title" holds JSON text whose error message contains the crash's message, so a
            // substring match finds it.
            if (crash.get("title").getAsString().contains(message)) {
                crashes.add(crash);
            }
        }
        return crashes;
    }

    @Test
    public void anUncaughtExceptionOnAScreenGivesTheFullReportAtTheServer() throws Exception {
        // Cleared because the list is static and still holds earlier tests' exceptions.
        ChainedApplication.previous.clear();
        Activity screen = AppDriver.launch();
        AppDriver.await(() -> AttachmentRegistry.getCurrentSession() != null);
        // The SDK session id is read before the crash, since the crash ends that session.
        String session = AttachmentRegistry.getCurrentSession().getId();
        crash("no listing");

        // Waits until the server holds exactly one crash with this message.
        AppDriver.await(() -> sent("no listing").size() == 1);
        JsonObject crash = sent("no listing").get(0);
        // "title" and later "threads_details" are JSON strings inside the report, so each is
        // parsed again to reach its fields.
        JsonObject error = JsonParser.parseString(crash.get("title").getAsString()).getAsJsonObject().getAsJsonObject("error");
        assertEquals("java.lang.IllegalStateException: no listing", error.get("exception").getAsString());
        assertEquals("no listing", error.get("message").getAsString());
        JsonObject crashed = JsonParser.parseString(crash.get("threads_details").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("listing-loader", crashed.get("threadName").getAsString());
        assertEquals(screen.getClass().getName(), crash.get("current_view").getAsString());
        assertEquals(screen.getPackageName(), crash.get("app_package_name").getAsString());
        // The SDK session it ended has it as its fatal crash.
        assertTrue(ServiceRegistry.getSessionFactory().getIncidentsBySession(Collections.singletonList(session)).toString().contains("FatalCrash"));
        // Reported as not handled, and still passed on to the app's earlier handler.
        assertFalse(crash.get("handled").getAsBoolean());
        assertTrue(ChainedApplication.previous.stream().anyMatch(t -> "no listing".equals(t.getMessage())));
        // Kept with the server's token until its files follow.
        assertEquals(CrashReport.State.LOGS_READY_TO_BE_UPLOADED, kept("no listing").get(0).getState());
    }

    @Test
    public void aCrashTheServerCantTakeIsSentAtTheNextStartWithItsFiles() throws Exception {
        AppDriver.launch();
        // This file is attached before the crash, so it must follow the crash on the later send.
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "open house notes".getBytes());
        SdkFacade.getInstance().attachFile(Uri.fromFile(notes), "notes.txt");
        sdk.server.stop();
        crash("server away");
        // With the server stopped the crash stays in the table as READY_TO_BE_SENT.
        assertEquals(CrashReport.State.READY_TO_BE_SENT, kept("server away").get(0).getState());

        sdk.start();
        // The next start: the crash plugin starts again.
        InstabugCore.current().getPlugin(CrashPlugin.class).start(RuntimeEnvironment.getApplication());
        // Waits for the attachments array too, which arrives only once the files follow the crash.
        AppDriver.await(() -> sent("server away").size() == 1 && sent("server away").get(0).has("attachments"));
        assertEquals("notes.txt", sent("server away").get(0).getAsJsonArray("attachments").get(0).getAsJsonObject().get("file_name").getAsString());
        // Once the crash and its files are sent, its row leaves the table.
        AppDriver.await(() -> {
            try {
                return kept("server away").isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aCrashTheServersRateLimitTurnsAwayIsDroppedAndTheNextWaitsItsPeriod() throws Exception {
        AppDriver.launch();
        // Port 0 takes any free loopback port; every request gets 429 with Retry-After 60 and no
        // body (the -1 length).
        HttpServer limiting = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        limiting.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Retry-After", "60");
            exchange.sendResponseHeaders(429, -1);
            exchange.close();
        });
        limiting.start();
        // The SDK's requests go to the limiting server through this system property.
        System.setProperty(NetworkManager.BASE_URL_SETTING, "http://127.0.0.1:" + limiting.getAddress().getPort());
        try {
            crash("rate limited");
            // A crash turned away by the rate limit is dropped from the table, not kept to retry.
            AppDriver.await(() -> keptNone("rate limited"));
        } finally {
            limiting.stop(0);
            // Set back in finally even if the wait fails, so the rest of the test and later tests
            // reach the SDK server.
            System.setProperty(NetworkManager.BASE_URL_SETTING, sdk.server.baseUrl());
        }

        // Within the 60-second period this crash is dropped too and never sent, though the SDK
        // server is back.
        crash("within the period");
        AppDriver.await(() -> keptNone("within the period"));
        assertTrue(sent("within the period").isEmpty());
    }

    @Test
    public void aCrashWhoseCausesLoopIsSentOnceWithItsCause() throws Exception {
        AppDriver.launch();
        AppDriver.await(() -> AttachmentRegistry.getCurrentSession() != null);
        IllegalStateException looping = new IllegalStateException("looping cause");
        // The cause chain loops: looping's cause is a RuntimeException whose own cause is looping.
        looping.initCause(new RuntimeException(looping));
        Thread thread = new Thread(() -> {
            throw looping;
        }, "listing-loader");
        thread.start();
        thread.join();

        AppDriver.await(() -> sent("looping cause").size() == 1);
        // Sent once, and its trace includes the cause's line.
        assertTrue(sent("looping cause").get(0).toString().contains("Caused by: java.lang.RuntimeException"));
    }

    @Test
    public void aCrashBeforeTheStartTakesTheEarlyPath() throws Exception {
        // Waits until the cache manager says early capture applies, then turns the SDK off so this
        // crash takes the early path.
        AppDriver.await(() -> AppModule.INSTANCE.getCacheManager().shouldCaptureEarly());
        SdkFacade.setSdkEnabled(false);
        crash("too early");

        AppDriver.await(() -> sent("too early").size() == 1);
        // The early crash is sent, then removed from the early store, and never shows up in the
        // crashes table.
        AppDriver.await(() -> stored("too early") == 0);
        assertTrue(kept("too early").isEmpty());
    }
}
