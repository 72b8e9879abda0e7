package com.melrerex.openhouse;

import static org.junit.Assert.assertTrue;

import app.config.SdkSettings;
import app.storage.CacheDirectoryProvider;
import attachments.AttachmentStorage;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK core's jobs as the app's start runs them against the SDK server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreJobsTest {
    /**
     * Must equal the token the app starts the SDK with (SdkStartTest checks it), since the server
     * files what it receives under that token.
     */
    private static final String TOKEN = "openhouse-sdk-token";

    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @Test
    public void aNewUuidIsMigratedAtTheServer() {
        // Read before the change, because the server's record maps the old uuid to the new one.
        String oldUuid = SdkSettings.getInstance().getUuid();
        SdkSettings.getInstance().setUuid("agent-phone-2");
        AppDriver.await(() -> "agent-phone-2".equals(sdk.server.uuids(TOKEN).get(oldUuid)));
    }

    @Test
    public void theStartDeletesCacheFilesOlderThanTheRetentionPeriod() throws Exception {
        File cache = CacheDirectoryProvider.getCacheDirectory(RuntimeEnvironment.getApplication());
        cache.mkdirs();
        File old = new File(cache, "old.json");
        File recent = new File(cache, "recent.json");
        assertTrue(old.createNewFile() && recent.createNewFile());
        // Ages of 8 and 6 days put the retention period between the two files, so only the older
        // one is deleted.
        assertTrue(old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)));
        assertTrue(recent.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6)));

        // The deletion runs during the start and not on this thread, so wait for it; the recent
        // file is checked only once the old one is gone.
        AppDriver.await(() -> !old.exists());
        assertTrue(recent.exists());
    }

    @Test
    public void fetchedFeaturesReachTheNetworkLogsStore() throws Exception {
        // Network logs are turned on before the start's fetch (debounced by two seconds) ends.
        SdkSettings.getInstance().setFeatureEnabled("NETWORK_LOGS", true);
        File hub = new File(AttachmentStorage.getAttachmentInternalDirectory(RuntimeEnvironment.getApplication()), "data-hub");
        // The hub keeps earlier launches beside this one; only this one had network logs turned on.
        AppDriver.await(() -> {
            File[] launches = hub.listFiles();
            // listFiles returns null until the hub directory exists.
            return launches != null && Arrays.stream(launches).anyMatch(launch -> new File(launch, "network-logs").isDirectory());
        });
    }
}
