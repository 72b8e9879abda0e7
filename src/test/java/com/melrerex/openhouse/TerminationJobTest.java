/*
 * Checks that an OS-ended launch is reported once, and only for the exit that came after the
 * launch's last snapshot. The test first waits for the SDK to write that snapshot. It then adds
 * two exit records to Robolectric's ActivityManager, one before the current time and one after it.
 * Re-running the ClockSource plugins' start plays the next launch, which reads the records, sends
 * a termination and empties the local terminations table.
 */
package com.melrerex.openhouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;

import app.report.core.ReportLifecycle;
import app.termination.ClockSource;

import com.google.gson.JsonObject;

import database.DatabaseHelper;
import database.EncryptedCursor;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import providers.ServiceProvider;

/** A launch the OS ended (its exit record read at the next start) reaches the SDK's server as a termination of its session. */
@RunWith(RobolectricTestRunner.class)
public class TerminationJobTest {
    /**
     * The app's SDK token; the server files received terminations under it.
     */
    private static final String TOKEN = "openhouse-sdk-token";

    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    /**
     * Adds one exit record with the given reason and time to the shadow ActivityManager, marked
     * with cached importance, for the SDK to read at its next start.
     */
    private static void exit(int reason, long timestamp) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).addApplicationExitInfo(
                ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                        .setReason(reason)
                        .setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
                        .setTimestamp(timestamp)
                        .build());
    }

    /**
     * Counts the rows still kept in the SDK's terminations table; try-with-resources closes the
     * cursor even when the query throws.
     */
    private static int kept() {
        try (EncryptedCursor cursor = DatabaseHelper.getInstance().query("terminations_table", null, null, null, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void theOsEndingTheAppAfterItsLastSnapshotReachesTheServer() {
        // Exits can only be placed before or after this launch's last snapshot once that snapshot
        // file exists.
        AppDriver.await(new File(RuntimeEnvironment.getApplication().getCacheDir(), "sdk_cache/terminations/snapshot")::exists);
        long now = System.currentTimeMillis();
        // An exit of an earlier launch, before this launch's last snapshot, isn't this launch's end.
        exit(ApplicationExitInfo.REASON_USER_REQUESTED, now - 60_000);
        // Half a second after now, so after the snapshot written before now; this exit counts as
        // this launch's end.
        exit(ApplicationExitInfo.REASON_LOW_MEMORY, now + 500);

        // The next start runs the crash plugins' start again.
        for (ReportLifecycle plugin : ServiceProvider.getDefaultPlugins()) {
            // Only plugins that are ClockSource instances are restarted; the other default plugins
            // are left as they are.
            if (plugin instanceof ClockSource) {
                plugin.startWithContext(RuntimeEnvironment.getApplication());
            }
        }
        // Waits for exactly one report; the reason check below shows it is the low-memory exit,
        // not the earlier user-requested one.
        AppDriver.await(() -> sdk.server.terminations(TOKEN).size() == 1);
        List<JsonObject> terminations = sdk.server.terminations(TOKEN);
        assertEquals(ApplicationExitInfo.REASON_LOW_MEMORY, terminations.get(0).get("reason").getAsInt());
        // reported_at equals the exit record's own timestamp, not the time of sending.
        assertEquals(now + 500, terminations.get(0).get("reported_at").getAsLong());
        // Once sent, the termination must also leave the local table.
        AppDriver.await(() -> kept() == 0);
    }
}
