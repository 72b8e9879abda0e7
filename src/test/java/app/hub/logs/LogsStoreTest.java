/*
 * Wires a logs store into a real hub controller over a temporary folder and writes two entries. It
 * reads them back through a file selector and sink. It then turns the logs feature off and signals
 * the change. The store, controller and reads share one OrderedExecutor, so work handed to it runs
 * on the pool threads. The test polls for the launch directory before writing, because the
 * controller creates it asynchronously.
 */
package app.hub.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.config.SdkSettings;
import app.config2.ScaleProvider;
import app.events2.CrashDataKey;
import app.fileops.ExistingFileSelector;
import app.fileops.JsonArraySink;

import concurrent.OrderedExecutor;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IBG logs store of the data hub: it keeps logs while its feature is on and drops them when it goes off. */
@RunWith(RobolectricTestRunner.class)
public class LogsStoreTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @After
    public void tearDown() {
        // shutdownNow interrupts whatever the executor still has running, so its threads end with
        // the test.
        pool.shutdownNow();
    }

    /**
     * Each entry builds its JSON only when asked. JSONObject.put declares a checked JSONException,
     * which the lambda cannot throw, so it is rethrown unchecked.
     */
    private static LogEntry log(int n) {
        return () -> {
            try {
                return new JSONObject().put("n", n);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    @Test
    public void logsKeptWhileTheFeatureIsOnAreDroppedWhenItGoesOff() throws Exception {
        SdkSettings.init(RuntimeEnvironment.getApplication());
        // The flag is switched on before the store and controller exist, so the writes below
        // happen with the feature on.
        SdkSettings.getInstance().setFeatureEnabled("INSTABUG_LOGS", true);
        File root = temp.newFolder("files");
        OrderedExecutor executor = new OrderedExecutor(pool);
        // The identity ScaleProvider returns every value unchanged, so the limiter applies its
        // limits exactly as the companion defines them.
        LogsStore store = new LogsStore(executor, LogsStore.companion.createLimiter(new ScaleProvider() {
            @Override
            public long scale(long value) {
                return value;
            }

            @Override
            public int scaleInt(int value) {
                return value;
            }
        }));
        // The factory ignores the context and returns the temporary folder, so the hub lands under
        // files/data-hub/<launch>.
        HubDirectory.HubDirectoryFactory factory = new HubDirectory.HubDirectoryFactory(() -> RuntimeEnvironment.getApplication(), context -> root);
        new DefaultHubController(executor, factory, Collections.singletonList(store)).initialize("launch-1");
        File logsDir = new File(root, "data-hub/launch-1/ibg-logs");
        // The wait is at most 100 polls of 50 ms, which is 5 s, for the directory the controller's
        // initialize creates on the executor. Writing before it exists would race the setup.
        for (int i = 0; i < 100 && !logsDir.isDirectory(); i++) {
            Thread.sleep(50);
        }

        store.write(log(1));
        store.write(log(2));
        // The two entries come back as one JSON array in the order they were written.
        assertEquals("[{\"n\":1},{\"n\":2}]", read(store).toString());

        SdkSettings.getInstance().setFeatureEnabled("INSTABUG_LOGS", false);
        // The flag change alone is only a settings update; this event is what delivers it to the
        // store before the read below.
        store.onEvent(CrashDataKey.FeatureStateChanged.INSTANCE);
        // Its stored batches are deleted: nothing is left to read.
        assertNull(read(store));
    }

    private static JSONArray read(LogsStore store) throws Exception {
        // retrieve hands back a future. get waits at most 5 s and throws TimeoutException if the
        // read has not finished by then.
        return (JSONArray) store.retrieve(new JsonArraySink(), new ExistingFileSelector()).get(5, TimeUnit.SECONDS);
    }
}
