package com.melrerex.openhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;

import anr2.AnrPluginDelegate;
import anrstorage.AnrCounter;

import app.report.core.ReportLifecycle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import providers.ServiceProvider;

/** ANRs from the app's start: the OS's exit record of an ANR, read at the start, reaches the SDK's server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AnrJobTest.ExitedApplication.class)
public class AnrJobTest {
    private static final String TOKEN = "openhouse-sdk-token";

    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    /** The app, started after the OS recorded an ANR of its previous run (in the foreground, with its trace). */
    public static class ExitedApplication extends OpenHouseApplication {
        @Override
        public void onCreate() {
            String trace = "----- pid 42 at 2026-12-13 -----\nDALVIK THREADS (1):\n"
                    + "\"main\" prio=5 tid=1 Sleeping\n"
                    + "  at java.lang.Thread.sleep(Native Method)\n"
                    + "  at com.melrerex.openhouse.ui.HomeFragment.onResume(HomeFragment.java:88)\n\n"
                    + "----- end 42 -----\n";
            shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).addApplicationExitInfo(
                    ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                            .setReason(ApplicationExitInfo.REASON_ANR)
                            .setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                            .setTimestamp(System.currentTimeMillis() - 60_000)
                            .setTraceInputStream(new ByteArrayInputStream(trace.getBytes(StandardCharsets.UTF_8)))
                            .build());
            super.onCreate();
        }
    }

    @Test
    public void anAnrTheOsRecordedReachesTheServer() {
        // Read at this start and sent, or kept when the stand-in came up after the app, and then sent at the next start.
        AppDriver.await(() -> AnrCounter.getCount() == 1 || sdk.server.anrs(TOKEN).size() == 1);
        for (ReportLifecycle plugin : ServiceProvider.getDefaultPlugins()) {
            if (plugin instanceof AnrPluginDelegate) {
                plugin.startWithContext(RuntimeEnvironment.getApplication());
            }
        }
        AppDriver.await(() -> sdk.server.anrs(TOKEN).size() == 1);
        JsonObject anr = sdk.server.anrs(TOKEN).get(0);
        assertEquals("ANR", anr.get("type").getAsString());
        JsonObject error = JsonParser.parseString(anr.get("title").getAsString()).getAsJsonObject().getAsJsonObject("error");
        assertTrue(error.get("stackTrace").getAsString().contains("HomeFragment.onResume(HomeFragment.java:88)"));
        AppDriver.await(() -> AnrCounter.getCount() == 0);
    }
}
