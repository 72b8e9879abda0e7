/*
 * Drives RequestRetryPolicy's static methods with three POST requests. Two are for the same
 * state_logs endpoint under different tokens, and one goes to /bugs. The test records six failures
 * alternately on the two state_logs requests. It then checks the shared limit, the backoff delay,
 * an unrelated endpoint and a reset.
 */
package app.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.network.ApiUrls;
import app.network.NetworkRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Retries of failed uploads: counted per endpoint pattern, at most six, with a growing delay. */
@RunWith(RobolectricTestRunner.class)
public class RequestRetryPolicyTest {

    private static NetworkRequest request(String path) {
        return new NetworkRequest.Builder().url(ApiUrls.primaryApiUrl + path).method("POST").build();
    }

    @Test
    public void failedRequestsAreRetriedPerEndpointPatternUntilTheLimitAndReset() {
        NetworkRequest logsOfOne = request("/bugs/token-1/state_logs");
        NetworkRequest logsOfTwo = request("/bugs/token-2/state_logs");
        NetworkRequest bugs = request("/bugs");
        // The policy is reached only through static calls, so counts may persist across tests;
        // both patterns are reset first.
        RequestRetryPolicy.resetRetries(logsOfOne);
        RequestRetryPolicy.resetRetries(bugs);
        // With no retries recorded, the backoff delay is 2.
        assertEquals(2, RequestRetryPolicy.getBackoffDelay(logsOfOne));

        // Failures 0, 2 and 4 go to token-1 and failures 1, 3 and 5 go to token-2. shouldRetry on
        // token-2 stays true through all six checks, and token-1 is refused after them. Both
        // requests therefore draw on one count of six.
        for (int failure = 0; failure < 6; failure++) {
            assertTrue(RequestRetryPolicy.shouldRetry(logsOfTwo));
            RequestRetryPolicy.recordRetry(failure % 2 == 0 ? logsOfOne : logsOfTwo);
        }
        assertFalse(RequestRetryPolicy.shouldRetry(logsOfOne));
        // After six recorded retries the delay has grown from 2 to 1096.
        assertEquals(1096, RequestRetryPolicy.getBackoffDelay(logsOfTwo));
        assertTrue(RequestRetryPolicy.shouldRetry(bugs));
        // A path under the same prefix but outside the counted patterns is refused even though
        // nothing was recorded for it.
        assertFalse(RequestRetryPolicy.shouldRetry(request("/bugs/token-1/other")));

        // Resetting through token-2 clears the shared pattern count, so token-1 is retryable again
        // and back at the starting delay of 2.
        RequestRetryPolicy.resetRetries(logsOfTwo);
        assertTrue(RequestRetryPolicy.shouldRetry(logsOfOne));
        assertEquals(2, RequestRetryPolicy.getBackoffDelay(logsOfOne));
    }
}
