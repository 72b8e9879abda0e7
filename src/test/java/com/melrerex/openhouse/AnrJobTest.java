package com.melrerex.openhouse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.net.ConnectivityManager;

import anrstorage.AnrCounter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

/** ANRs from the app's start: the OS's exit records of ANRs (in the foreground, and in the background during the previous launch), read at the start, reach the SDK's server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AnrJobTest.ExitedApplication.class)
public class AnrJobTest {
    private static final String TOKEN = "openhouse-sdk-token";

    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    /**
     * The app, started after the OS recorded two ANRs: one in the foreground, and one in the
     * background during the previous launch, whose session directory the ANR plugin left (its
     * start time and baseline trace file).
     */
    public static class ExitedApplication extends OpenHouseApplication {
        /**
         * Exit records and files are added before super.onCreate, where the SDK starts and reads
         * them.
         */
        @Override
        public void onCreate() {
            // Foreground ANR 150 s ago, previous launch started 120 s ago, background ANR 60 s
            // ago, so only the background one falls inside that launch.
            long now = System.currentTimeMillis();
            addAnr(now - 150_000, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND, "HomeFragment.onResume(HomeFragment.java:88)");
            // The directory is named by the previous launch's start in ms, and its "-sst" file
            // carries the same number.
            File session = new File(getCacheDir(), "sdk_cache/crashes/" + (now - 120_000));
            new File(session, "bg_anr").mkdirs();
            try {
                new File(session, (now - 120_000) + "-sst").createNewFile();
                new File(session, "bg_anr/trace-bl.txt").createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            addAnr(now - 60_000, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED, "VisitorsFragment.onStop(VisitorsFragment.java:40)");
            super.onCreate();
        }

        private void addAnr(long timestamp, int importance, String frame) {
            // Laid out like an OS ANR dump; the app frame line is what the checks below search
            // for.
            String trace = "----- pid 42 at 2026-12-13 -----\nDALVIK THREADS (1):\n"
                    + "\"main\" prio=5 tid=1 Sleeping\n"
                    + "  at java.lang.Thread.sleep(Native Method)\n"
                    + "  at com.melrerex.openhouse.ui." + frame + "\n\n"
                    + "----- end 42 -----\n";
            shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).addApplicationExitInfo(
                    ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                            .setReason(ApplicationExitInfo.REASON_ANR)
                            .setImportance(importance)
                            .setTimestamp(timestamp)
                            .setTraceInputStream(new ByteArrayInputStream(trace.getBytes(StandardCharsets.UTF_8)))
                            .build());
        }
    }

    /**
     * Returns the stack trace of the first ANR of that type, or null, which makes the contains
     * check throw. The title is itself JSON text.
     */
    private static String anr(List<JsonObject> anrs, String type) {
        for (JsonObject anr : anrs) {
            if (anr.get("type").getAsString().equals(type)) {
                return JsonParser.parseString(anr.get("title").getAsString()).getAsJsonObject().getAsJsonObject("error").get("stackTrace").getAsString();
            }
        }
        return null;
    }

    @Test
    public void theAnrsTheOsRecordedReachTheServer() {
        // Read at this start and sent, or kept when the stand-in came up after the app, and then sent when the network comes back.
        AppDriver.await(() -> AnrCounter.getCount() + sdk.server.anrs(TOKEN).size() == 2);
        // Tells every registered network callback that the network is back, so kept ANRs are sent.
        // The null Network passed here must not be needed.
        for (ConnectivityManager.NetworkCallback callback : shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks()) {
            callback.onAvailable(null);
        }
        AppDriver.await(() -> sdk.server.anrs(TOKEN).size() == 2);
        List<JsonObject> anrs = sdk.server.anrs(TOKEN);
        assertTrue(anr(anrs, "ANR").contains("HomeFragment.onResume(HomeFragment.java:88)"));
        assertTrue(anr(anrs, "BG_ANR").contains("VisitorsFragment.onStop(VisitorsFragment.java:40)"));
        // The counter returns to 0 once every ANR is sent.
        AppDriver.await(() -> AnrCounter.getCount() == 0);
    }
}
