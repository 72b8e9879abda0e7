/*
 * Runs FeaturesFetcher twice against the SDK server rule. The first fetch succeeds with the
 * features JSON, and the test checks the session settings stored from it: ttl, active flag and
 * hash. The ttl is then changed by hand, and the test listens on the event dispatcher during a
 * second fetch. An enabled-features event arrives, and the hand-set ttl and the hash survive it.
 * Both answers travel through one blocking queue.
 */
package app.sync2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.config.SdkFacade;
import app.config.SdkSettings;
import app.events2.CrashDataKey;
import app.events2.EventDispatcher;
import app.logs.SessionSettings;
import app.network.NetworkRequest;
import app.settings.TokenSettings;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import com.melrerex.openhouse.SdkServerRule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote features, fetched from the SDK server's stand-in and kept in the SDK's settings. */
@RunWith(RobolectricTestRunner.class)
public class FeaturesFetcherTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @Before
    public void setUp() {
        // The token setting is a shared singleton, so it is set before each test and cleared after
        // it.
        TokenSettings.getInstance().setAppToken("openhouse-sdk-token");
        SdkSettings.init(RuntimeEnvironment.getApplication());
        SdkFacade.getInstance().flushCache();
    }

    @After
    public void tearDown() {
        TokenSettings.getInstance().setAppToken(null);
    }

    @Test
    public void fetchedFeaturesAreStoredAndAnUnchangedHashKeepsThem() throws Exception {
        // Capacity 2 fits the first response plus one more item; offer drops anything beyond that.
        BlockingQueue<Object> outcome = new ArrayBlockingQueue<>(2);
        FeaturesFetcher.getInstance().fetchFeaturesDebounced(new NetworkRequest.RequestCallback<String, Throwable>() {
            @Override
            public void onSucceeded(String response) {
                outcome.offer(response);
            }

            @Override
            public void onFailed(Throwable error) {
                outcome.offer(error);
            }
        });
        // The success callback puts the body on the queue as a String. It is waited for for up to
        // 15 s and parsed as JSON.
        JSONObject features = new JSONObject((String) outcome.poll(15, TimeUnit.SECONDS));
        assertTrue(features.getBoolean("crash_reporting"));
        SessionSettings stored = SdkFacade.getInstance().getUserProperties();
        assertEquals(3600, stored.getTtl());
        assertTrue(stored.isActive());
        assertNotNull(stored.getHash());

        // The server answers 304 to the stored hash: what is stored stays as it is.
        stored.setTtl(5);
        // A ttl of 5 is written back as a marker: if the second fetch replaced the stored
        // settings, the 3600 from the server would show up again.
        SdkFacade.getInstance().setUserProperties(stored);
        // From here on the dispatcher's events go into the same queue as the callbacks, and the
        // first item taken is expected to be the enabled-features event.
        EventDispatcher.subscribe(event -> outcome.offer(event));
        FeaturesFetcher.getInstance().fetchFeaturesDebounced(new NetworkRequest.RequestCallback<String, Throwable>() {
            @Override
            public void onSucceeded(String response) {
                outcome.offer(response);
            }
        });
        assertEquals(CrashDataKey.FeaturesKey.EnabledFeaturesKey.INSTANCE, outcome.poll(15, TimeUnit.SECONDS));
        // The marker and the hash are both unchanged.
        assertEquals(5, SdkFacade.getInstance().getUserProperties().getTtl());
        assertEquals(stored.getHash(), SdkFacade.getInstance().getUserProperties().getHash());
    }
}
