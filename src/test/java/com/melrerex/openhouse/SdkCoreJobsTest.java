package com.melrerex.openhouse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.config.SdkSettings;
import app.config2.ScaleProvider;
import app.events2.CrashDataKey;
import app.events2.EventDispatcher;
import app.events3.Disposable;
import app.hub.logs.DefaultHubController;
import app.hub.logs.HubDirectory;
import app.hub.logs.NetworkLogsFeature;
import app.storage.CacheDirectoryProvider;
import concurrent.OrderedExecutor;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK core's jobs as the app's start runs them against the SDK server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreJobsTest {
    private static final String TOKEN = "openhouse-sdk-token";

    @Rule
    public final SdkServerRule sdk = new SdkServerRule();
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void aNewUuidIsMigratedAtTheServer() {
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
        assertTrue(old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)));
        assertTrue(recent.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6)));

        AppDriver.await(() -> !old.exists());
        assertTrue(recent.exists());
    }

    @Test
    public void fetchedFeaturesReachTheNetworkLogsStore() throws Exception {
        ExecutorService pool = Executors.newCachedThreadPool();
        File root = temp.newFolder("files");
        OrderedExecutor executor = new OrderedExecutor(pool);
        NetworkLogsFeature feature = new NetworkLogsFeature(executor, NetworkLogsFeature.Companion.createBatcher(new ScaleProvider() {
            @Override
            public long scale(long value) {
                return value;
            }

            @Override
            public int scaleInt(int value) {
                return value;
            }
        }));
        DefaultHubController hub = new DefaultHubController(executor, new HubDirectory.HubDirectoryFactory(
                () -> RuntimeEnvironment.getApplication(), context -> root), Collections.singletonList(feature));
        hub.initialize("launch-1");
        File networkLogs = new File(root, "data-hub/launch-1/network-logs");
        // The hub as the SDK's locator subscribes it; network logs are turned on after its launch.
        Disposable subscription = EventDispatcher.subscribe(event -> hub.onEvent((CrashDataKey) event));
        try {
            Thread.sleep(200);
            assertFalse(networkLogs.exists());
            SdkSettings.getInstance().setFeatureEnabled("NETWORK_LOGS", true);

            AppDriver.await(networkLogs::isDirectory);
        } finally {
            subscription.dispose();
            pool.shutdownNow();
        }
    }
}
