package callbacks2;

import java.util.List;

import org.json.JSONArray;

import app.endpoints.ApiEndpoints;
import app.network.KeyValue;
import app.network.NetworkRequest;
import app.prefs.SettingsSource;
import app.sdk.di.ServiceLocator;
import com.instabug.library.networkv2.NetworkManager;

/**
 * Posts a batch of APM sessions to the APM's sessions endpoint, with the count of sessions
 * dropped for the store's limit since the last batch went.
 */
public class ResultCallbackImpl implements ResultCallback {
    @Override
    public void deliverResults(List sessions, NetworkRequest.RequestCallback requestCallback) {
        SettingsSource droppedSessions = ServiceLocator.getConfigProvider();
        // "ses" carries the sessions and "dsd" the dropped count. The count is read when this
        // batch is built.
        NetworkRequest request = new NetworkRequest.Builder()
                .url(ApiEndpoints.sessionsUrl)
                .method("POST")
                .type(1)
                .addParameter(new KeyValue("ses", new JSONArray(sessions)))
                .addParameter(new KeyValue("dsd", droppedSessions.getCount()))
                .build();
        // Runs on the calling thread, so this call waits for the request to finish.
        new NetworkManager().doRequestOnSameThread(1, request, requestCallback);
    }
}
