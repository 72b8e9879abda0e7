/*
 * Sends a GET request to the first_seen endpoint with the current app version as a parameter. It
 * then turns the raw network response into a JSONObject or a Throwable for the caller's callback.
 * requestFirstSeen builds the request and hands it to its own NetworkManager. The inner callback
 * maps status and body: only code 200 succeeds, while other codes, unparsable JSON and transport
 * errors all go to onFailed.
 */
package app.firstseen;

import android.content.Context;

import app.config2.AppInfoUtils;
import app.config2.InstabugLog;
import app.network.FutureCallbacks;
import app.network.KeyValue;
import app.network.NetworkRequest;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstSeenRequester {
    /**
     * One NetworkManager per requester; since the requester is a singleton, every first-seen
     * request goes through this one manager.
     */
    private final NetworkManager networkManager = new NetworkManager();
    private static FirstSeenRequester instance;
    private FirstSeenRequester() {

    }

    /**
     * Lazily creates the single instance on the first call.
     */
    public static FirstSeenRequester getInstance() {
        if (instance == null) {
            instance = new FirstSeenRequester();
        }
        return instance;
    }

    private void addAppVersionParam(Context context, NetworkRequest.Builder builder) {
        builder.addParameter(new KeyValue("app-version", AppInfoUtils.getAppVersion(context)));
    }

    public void requestFirstSeen(final Context context, final NetworkRequest.RequestCallback callback) {
        // With a null context or a null callback nothing is sent and no callback method is
        // invoked.
        if (context == null || callback == null) {
            return;
        }
        InstabugLog.logDebug("IBG-Core", "fetch first_seen");
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .endpoint("/first_seen")
                .method("GET");
        addAppVersionParam(context, builder);

        NetworkRequest request = builder.build();
        InstabugLog.logDebug("IBG-Core", "First seen request started: " + request);
        networkManager.doRequest("CORE", 1, request, new NetworkRequest.RequestCallback() {
            @Override
            public void onError(Throwable throwable) {
                FutureCallbacks.notifyError(this, throwable);
            }

            @Override
            public void onSucceeded(Object response) {
                this.handleResponse((RequestResponse) response);
            }

            @Override
            public void onFailed(Object throwable) {
                this.handleError((Throwable) throwable);
            }

            @Override
            public void onFinished() {
                FutureCallbacks.notifyFinish(this);
            }

            public void handleResponse(RequestResponse response) {
                if (response != null) {
                    InstabugLog.logDebug("IBG-Core", "getCurrentAppVersionFirstSeen Succeeded, Response code: " + response.getResponseCode());
                    InstabugLog.logVerbose("IBG-Core", "Response: " + response);
                    // Only status 200 counts as success; any other code goes to onFailed with the
                    // code in the message.
                    if (response.getResponseCode() == 200) {
                        try {
                            if (response.getResponseBody() != null) {
                                // The body is cast to String before parsing; text that is not a
                                // JSON object throws JSONException, which is handled below by
                                // reporting failure.
                                callback.onSucceeded(new JSONObject((String) response.getResponseBody()));
                            } else {
                                // A 200 response with no body still succeeds, with an empty
                                // object, which the caller then treats as having no first_seen
                                // key.
                                callback.onSucceeded(new JSONObject());
                            }
                        } catch (JSONException e) {
                            InstabugLog.logException("IBG-Core", "getCurrentAppVersionFirstSeen got JSONException: " + e.getMessage(), e);
                            callback.onFailed(e);
                        }
                    } else {
                        callback.onFailed(new Throwable("getCurrentAppVersionFirstSeen got error with response code:" + response.getResponseCode()));
                    }
                }
            }

            // Transport failures reported through onFailed are logged and forwarded unchanged to
            // the caller's callback.
            public void handleError(Throwable throwable) {
                InstabugLog.logException("IBG-Core", "getCurrentAppVersionFirstSeen got error: " + throwable.getMessage(), throwable);
                callback.onFailed(throwable);
            }
        });
    }
}
