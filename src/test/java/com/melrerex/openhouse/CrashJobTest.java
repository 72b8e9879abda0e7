package com.melrerex.openhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.modules.AppModule;
import app.report.core.ReportLifecycle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import crash.cache.executor.OperationExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import providers.ServiceProvider;

import rallator.EarlyCrashesLifecycleHandler;

/**
 * An uncaught exception is saved the moment it happens and sent to the SDK's server, then goes on
 * to the handler installed before the SDK's; one the server can't take is sent at the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrashJobTest.ChainedApplication.class)
public class CrashJobTest {
    private static final String TOKEN = "openhouse-sdk-token";

    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    /** The app, with an uncaught-exception handler of its own installed before the SDK starts. */
    public static class ChainedApplication extends OpenHouseApplication {
        static final List<Throwable> previous = new CopyOnWriteArrayList<>();

        @Override
        public void onCreate() {
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> previous.add(throwable));
            super.onCreate();
        }
    }

    private static void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "listing-loader");
        thread.start();
        thread.join();
    }

    /** The crashes kept on the device with this message (the store may also hold crashes of other tests' threads). */
    private static int stored(String message) {
        int count = 0;
        for (Object id : AppModule.INSTANCE.getStore().getAllCrashFiles(OperationExecutor.executors.getSyncExecutor())) {
            JSONObject crash = AppModule.INSTANCE.getStore().loadCrash((String) id, OperationExecutor.executors.getSyncExecutor());
            count += crash != null && crash.toString().contains(message) ? 1 : 0;
        }
        return count;
    }

    /** The crashes the SDK's server holds with this message. */
    private List<JsonObject> sent(String message) {
        List<JsonObject> crashes = new ArrayList<>();
        for (JsonObject crash : sdk.server.crashes(TOKEN)) {
            if (crash.get("title").getAsString().contains(message)) {
                crashes.add(crash);
            }
        }
        return crashes;
    }

    @Test
    public void anUncaughtExceptionReachesTheServerAndThePreviousHandler() throws Exception {
        ChainedApplication.previous.clear();
        AppDriver.await(() -> AppModule.INSTANCE.getCacheManager().shouldCaptureEarly());
        crash("no listing");

        List<JsonObject> crashes = sent("no listing");
        assertEquals(1, crashes.size());
        JsonObject error = JsonParser.parseString(crashes.get(0).get("title").getAsString()).getAsJsonObject().getAsJsonObject("error");
        assertEquals("java.lang.IllegalStateException: no listing", error.get("exception").getAsString());
        assertEquals("no listing", error.get("message").getAsString());
        JsonObject crashed = JsonParser.parseString(crashes.get(0).get("threads_details").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("listing-loader", crashed.get("threadName").getAsString());
        assertTrue(crashed.get("isCrashing").getAsBoolean());
        assertTrue(ChainedApplication.previous.stream().anyMatch(t -> "no listing".equals(t.getMessage())));
        AppDriver.await(() -> stored("no listing") == 0);
    }

    @Test
    public void aCrashTheServerCantTakeIsSentAtTheNextStart() throws Exception {
        AppDriver.await(() -> AppModule.INSTANCE.getCacheManager().shouldCaptureEarly());
        sdk.server.stop();
        crash("server away");
        assertEquals(1, stored("server away"));

        sdk.start();
        // The next start runs the crash plugins' start again.
        for (ReportLifecycle plugin : ServiceProvider.getDefaultPlugins()) {
            if (plugin instanceof EarlyCrashesLifecycleHandler) {
                plugin.startWithContext(RuntimeEnvironment.getApplication());
            }
        }
        AppDriver.await(() -> sent("server away").size() == 1);
        AppDriver.await(() -> stored("server away") == 0);
    }
}
