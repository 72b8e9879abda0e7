/*
 * Fetches the enabled-features configuration for the app through one shared, lazily created
 * instance. fetchFeaturesDebounced passes each call through a two-second debouncer, then runs the
 * fetch on DbExecutor. The fetch sends a GET to /features, adding an If-Match header when the last
 * stored settings carry a hash. On a 200 reply the body's ttl and is_active values and the
 * returned hash are stored as the new settings. The raw body is then published as an event and
 * handed to the caller. A 304 reply publishes the enabled-features event and never calls back.
 */
package app.sync2;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.config.SdkFacade;

import app.config2.InstabugLog;

import attachments.AttachmentRegistry;

import app.events2.CrashDataKey;
import app.events2.EventDispatcher;

import app.logs.SessionSettings;

import app.network.KeyValue;
import app.network.NetworkRequest;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;
import com.instabug.library.util.TaskDebouncer;

import concurrent.DbExecutor;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FeaturesFetcher {

    private static volatile FeaturesFetcher instance = null;
    private final NetworkManager networkManager;
    private final TaskDebouncer debouncer;

    private FeaturesFetcher() {
        networkManager = new NetworkManager();
        // The two-second window (2000 ms) is handed to the debouncer used by
        // fetchFeaturesDebounced.
        debouncer = new TaskDebouncer(TimeUnit.SECONDS.toMillis(2));
    }

    /**
     * On 200, stores ttl (default 0) and is_active (default true) with the If-Match header as the
     * new settings, then returns the raw body. A body that fails to parse as JSON is logged but
     * still returned. Codes 304 and any other code return null.
     */
    @Nullable
    private String parseResponse(RequestResponse requestResponse) {
        String responseString = null;

        // parsing the body
        switch (requestResponse.getResponseCode()) {
            case 200:
                // We got the values as expected
                JSONObject featuresJson;

                try {
                    boolean isActive = true;
                    long ttl = 0;

                    // A null body keeps the defaults. Settings are still saved with ttl 0 and
                    // active true, and the method then returns null.
                    if (requestResponse.getResponseBody() != null) {
                        featuresJson = new JSONObject((String) requestResponse.getResponseBody());
                        ttl = featuresJson.optLong("ttl", 0);
                        isActive = featuresJson.optBoolean("is_active", true);
                    }

                    // buildFeaturesRequest sends this stored hash back in the If-Match request
                    // header on the next fetch.
                    String hash = (String) requestResponse.getHeaders().get("If-Match");
                    SessionSettings currentSessionSettings = new SessionSettings(ttl, isActive, "14.1.0", hash);
                    SdkFacade.getInstance().setUserProperties(currentSessionSettings);

                } catch (JSONException e) {
                    InstabugLog.error("IBG-Core", "Failed to cache features settings due to: " + e.getMessage());
                }


                responseString = (String) requestResponse.getResponseBody();
                break;
            case 304:
                // We got nothing
                InstabugLog.debug("IBG-Core", "Features list did not get modified. Moving on...");

                EventDispatcher.publish(CrashDataKey.FeaturesKey.EnabledFeaturesKey.INSTANCE);

                break;
            default:
                InstabugLog.debug("IBG-Core",
                        "Caught unhandled case with code (" + requestResponse.getResponseCode() + ")");
        }
        return responseString;
    }

    private void fetchFeatures(@Nullable final NetworkRequest.RequestCallback requestCallback) {
        // A null callback skips the request entirely, so no settings are stored and no events are
        // published.
        if (requestCallback == null) {
            return;
        }
        try {
            InstabugLog.debug("IBG-Core", "Getting enabled features for this application");
            final NetworkRequest request = buildFeaturesRequest();

            networkManager.doRequest("CORE",
                    1,
                    request,
                    new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
                        @Override
                        public void handleResponse(RequestResponse response) {
                            if (response != null) {
                                String rawResponse = parseResponse(response);
                                // Only a non-null parsed body reaches the caller. A 304, any other
                                // code or a null response produces no callback at all, neither
                                // success nor error.
                                if (rawResponse != null) {
                                    EventDispatcher.publish(new CrashDataKey.FeaturesFetchedKey(rawResponse));
                                    InstabugLog.debug("IBG-Core", "getAppFeatures request completed");
                                    InstabugLog.verbose("IBG-Core", "Features response: " + response);
                                    requestCallback.handleResponse(rawResponse);
                                }
                            }
                        }

                        @Override
                        public void handleError(Throwable error) {
                            InstabugLog.error("IBG-Core", "getAppFeatures request got error: " + error.getMessage());
                            AttachmentRegistry.reportNonFatal(error, "Failed to cache features settings due to: " + error.getMessage());
                            requestCallback.handleError(error);
                        }
                    });
        } catch (JSONException e) {
            requestCallback.handleError(e);
        }
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances. The field is also
     * volatile.
     */
    public static synchronized FeaturesFetcher getInstance() {
        if (instance == null) {
            instance = new FeaturesFetcher();
        }
        return instance;
    }

    @Nullable
    private static String getAppToken() {
        return SdkFacade.getInstance().getStoredToken();
    }

    private void fetchFeaturesNow(@Nullable final NetworkRequest.RequestCallback callback) {
        fetchFeatures(callback);
    }

    private void fetchFeaturesAsync(final NetworkRequest.RequestCallback callback) {
        // Runs the fetch as a task on DbExecutor rather than on the thread that fired the
        // debouncer.
        DbExecutor.execute(() -> this.fetchFeaturesNow(callback));
    }

    @VisibleForTesting
    NetworkRequest buildFeaturesRequest() throws JSONException {
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .endpoint("/features")
                .tokenProvider(() -> getAppToken())
                .method("GET");

        SessionSettings sessionSettings = SdkFacade.getInstance().getUserProperties();
        // The header is added only when stored settings carry a hash. The first fetch, with no
        // settings yet, goes out without If-Match.
        if(sessionSettings != null && sessionSettings.getHash() != null){
            String hash = sessionSettings.getHash();
            if(hash != null){
                builder.addHeader(new KeyValue("If-Match", hash));
            }
        }
        return builder.build();
    }

    /**
     * Public entry point. The debouncer decides whether this call leads to a fetch, and the
     * callback fires only for the calls that do.
     */
    public void fetchFeaturesDebounced(final NetworkRequest.RequestCallback callback) {
        debouncer.debounce(() -> this.fetchFeaturesAsync(callback));
    }
}
