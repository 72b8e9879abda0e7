package lorridex;

import app.network.NetworkRequest;
import app.network.RunnableFutureWrapper;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;

import crashreport.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends crash reports to the SDK's server (POST /crashes); the server's answer carries the crash's token (its id). */
public final class LorriDexManager implements CrashService {
    private static final LorriDexManager INSTANCE = new LorriDexManager();

    private final NetworkManager networkManager = new NetworkManager();

    private LorriDexManager() {
    }

    public static LorriDexManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void process(CrashReport crash, RunnableFutureWrapper callback, boolean handled) {
        NetworkRequest request;
        try {
            request = new NetworkRequest.Builder().endpoint("/crashes").method("POST").body(crash.toJson()).build();
        } catch (JSONException e) {
            callback.postFailure(e);
            return;
        }
        networkManager.doRequestOnSameThread(1, request, new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
            @Override
            public void onSucceeded(RequestResponse response) {
                try {
                    Object body = response.getResponseBody();
                    callback.postSuccess(body == null ? null : new JSONObject(body.toString()).optString("id", null));
                } catch (JSONException e) {
                    callback.postFailure(e);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                callback.postFailure(error);
            }
        });
    }
}
