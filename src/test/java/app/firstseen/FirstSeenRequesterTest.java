/*
 * Sends the first-seen request through FirstSeenRequester to the server that SdkServerRule
 * provides. It checks that a repeat request returns the same time, and that an unknown app token
 * is refused with a 401.
 */
package app.firstseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.network.NetworkRequest;
import app.settings.TokenSettings;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import com.melrerex.openhouse.SdkServerRule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-seen request through the SDK's network client, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirstSeenRequesterTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @After
    public void tearDown() {
        TokenSettings.getInstance().setAppToken(null);
    }

    private Object requestFirstSeen() throws InterruptedException {
        // A one-slot queue turns the callback into a blocking result, and either callback fills
        // it.
        BlockingQueue<Object> outcome = new ArrayBlockingQueue<>(1);
        FirstSeenRequester.getInstance().requestFirstSeen(RuntimeEnvironment.getApplication(), new NetworkRequest.RequestCallback() {
            @Override
            public void onSucceeded(Object response) {
                outcome.add(response);
            }

            @Override
            public void onFailed(Object error) {
                outcome.add(error);
            }
        });
        // Returns null if no callback arrives within ten seconds, which makes the test fail at the
        // next use of the result.
        return outcome.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void theServerKeepsTheFirstSeenTimeAndRefusesAnUnknownApp() throws Exception {
        TokenSettings.getInstance().setAppToken("openhouse-sdk-token");
        long first = ((JSONObject) requestFirstSeen()).getLong("first_seen");
        // More than a second passes, so a freshly computed time would differ from the first;
        // equality shows the server kept the original time.
        Thread.sleep(1100);
        assertEquals(first, ((JSONObject) requestFirstSeen()).getLong("first_seen"));

        TokenSettings.getInstance().setAppToken("unknown-token");
        Object refused = requestFirstSeen();
        // A failure reaches onFailed as a Throwable whose message carries the HTTP status.
        assertTrue(refused instanceof Throwable);
        assertTrue(((Throwable) refused).getMessage().contains("401"));
    }
}
