/*
 * Stores four feature flags, has SessionFeatureFlagsStore copy a share of them for a session id,
 * and reads that share back. The provider reads the mode field on every call, so a test can switch
 * flags off midway; the store limit is 2 and the ratio 0.5. FeatureFlagManager works on an
 * OrderedExecutor over one thread, so a test waits on that executor's "ff_executor" key before
 * checking what a clear left.
 */
package selvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.featureflags.DatabaseFeatureFlagsSource;
import app.featureflags2.FeatureFlagManager;
import app.features.FeatureFlagsProvider;

import concurrent.OrderedExecutor;

import database.ContentValuesBuilder;
import database.DatabaseHelper;

import featureflags2.FeatureFlag;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.SdkContext;

/** Feature flags: the stored flags a session keeps, and what clearing and the off mode leave. */
@RunWith(RobolectricTestRunner.class)
public class SessionFeatureFlagsStoreTest {
    private final DatabaseHelper database = DatabaseHelper.getInstance();
    /**
     * A single thread runs the work one task at a time, and tearDown shuts it down.
     */
    private final OrderedExecutor executor = new OrderedExecutor(Executors.newSingleThreadExecutor());
    /**
     * Returned by getMode2: 1 while flags are kept, set to 0 in the last test to switch them off.
     */
    private int mode = 1;
    private FeatureFlagManager manager;
    private SessionFeatureFlagsStore store;

    @Before
    public void setUp() {
        database.init(RuntimeEnvironment.getApplication());
        FeatureFlagsProvider config = new FeatureFlagsProvider() {
            public int getMode2() { return mode; }
            public int getStoreLimit2() { return 2; }
            public float getFeatureFlagsRatio() { return 0.5f; }
        };
        SdkContext.setConfig(config);
        manager = new FeatureFlagManager(config, new DatabaseFeatureFlagsSource(database), executor);
        store = new SessionFeatureFlagsStore(manager, database);
        for (String key : Arrays.asList("a", "b", "c", "d")) {
            ContentValuesBuilder values = new ContentValuesBuilder();
            values.putString("features_flags_key", key, true);
            values.putString("features_flags_value", "v-" + key, true);
            // Four rows with keys a to d, each valued "v-" plus its key.
            database.insert("features_flags", null, values);
        }
    }

    @After
    public void tearDown() {
        executor.shutdown();
        database.close();
    }

    private List flagsOf(long session) {
        Map flags = store.fetchSessionFeatureFlags(Collections.singletonList(session));
        // A session with no stored flags is absent from the map, so it maps to an empty list.
        return flags.containsKey(session) ? (List) flags.get(session) : Collections.emptyList();
    }

    @Test
    public void aSessionKeepsItsShareOfTheStoredFlags() {
        // The session gets ratio 0.5 x traffic 1, rounded: one of the four stored flags.
        store.persistSessionFeatureFlags(7);
        // Only the first stored flag, "a", is kept; session 8 was never persisted.
        assertEquals(Collections.singletonList(new FeatureFlag("a", "v-a")), flagsOf(7));
        assertTrue(flagsOf(8).isEmpty());
    }

    @Test
    public void clearedOrSwitchedOffFlagsLeaveTheSessionWithout() throws Exception {
        store.persistSessionFeatureFlags(7);
        manager.clear();
        // An empty task under the same key runs after the clear, so get() returns only once the
        // clear is done.
        executor.submitNamed("ff_executor", () -> null).get();
        store.persistSessionFeatureFlags(7);
        // After the clear, persisting again finds no flags for session 7.
        assertTrue(flagsOf(7).isEmpty());

        ContentValuesBuilder values = new ContentValuesBuilder();
        values.putString("features_flags_key", "e", true);
        // A flag without a value, added so session 9 has a stored flag to keep.
        database.insert("features_flags", null, values);
        store.persistSessionFeatureFlags(9);
        mode = 0;
        // With mode 0 the second persist leaves session 9 with no flags, whatever the first
        // persist kept.
        store.persistSessionFeatureFlags(9);
        assertTrue(flagsOf(9).isEmpty());
    }
}
