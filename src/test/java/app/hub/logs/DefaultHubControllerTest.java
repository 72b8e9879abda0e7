/*
 * Builds a DefaultHubController over a temporary files root with one data store. The test
 * initializes a launch and waits for its ibg-logs directory, then inserts three logs and retrieves
 * them as a JSON array. The store and the controller share one OrderedExecutor over a cached pool.
 * The test expects the retrieve, submitted after the inserts, to see all three logs in insertion
 * order.
 */
package app.hub.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config2.ScaleProvider;
import app.fileops.ExistingFileSelector;
import app.fileops.FileSelector2;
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

/** Logs stored through the hub after its launch is set up come back in the order they were stored. */
@RunWith(RobolectricTestRunner.class)
public class DefaultHubControllerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Shut down after each test so that its threads don't outlive the test.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @After
    public void stopPool() {
        pool.shutdownNow();
    }

    /** A store of the launch's "ibg-logs" directory, as the IBG logs store keeps it. */
    private static final class IbgLogsStore extends DataStore {
        IbgLogsStore(OrderedExecutor executor) {
            // The ScaleProvider returns its inputs unchanged, so the 1000 reaches LogBatcher
            // exactly as given.
            super(executor, new LogBatcher(1000, new ScaleProvider() {
                @Override
                public long scale(long value) {
                    return value;
                }

                @Override
                public int scaleInt(int value) {
                    return value;
                }
            }));
        }

        @Override
        protected String getStoreName() {
            return "test logs";
        }

        @Override
        protected FileSelector2 getSpanPolicy() {
            // Logs go to the launch directory's ibg-logs directory, the one the test waits for
            // below.
            return launch -> ((LaunchDirectory) launch).getIbgLogsDirectory();
        }

        @Override
        protected String getThreadName() {
            return "test-logs-store";
        }

        @Override
        public void prepare() {
        }

        @Override
        public void setBasePath(String path) {
        }
    }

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
    public void logsStoredAfterInitializeComeBackInOrder() throws Exception {
        File root = temp.newFolder("files");
        OrderedExecutor executor = new OrderedExecutor(pool);
        IbgLogsStore store = new IbgLogsStore(executor);
        HubDirectory.HubDirectoryFactory factory = new HubDirectory.HubDirectoryFactory(
                () -> RuntimeEnvironment.getApplication(), context -> root);
        DefaultHubController controller = new DefaultHubController(executor, factory, Collections.singletonList(store));

        // Directories are created asynchronously, so the loop polls up to 100 × 50 ms, or five
        // seconds.
        controller.initialize("launch-1");
        // The layout is root/data-hub/<launch id>/ibg-logs.
        File logsDir = new File(root, "data-hub/launch-1/ibg-logs");
        for (int i = 0; i < 100 && !logsDir.isDirectory(); i++) {
            Thread.sleep(50);
        }
        assertTrue("the launch's logs directory is created", logsDir.isDirectory());

        store.insertLog(log(1));
        store.insertLog(log(2));
        store.insertLog(log(3));
        // retrieve returns a future, and the five-second get bounds the wait for it.
        JSONArray read = (JSONArray) store.retrieve(new JsonArraySink(), new ExistingFileSelector())
                .get(5, TimeUnit.SECONDS);

        assertEquals("[{\"n\":1},{\"n\":2},{\"n\":3}]", read.toString());
    }
}
