package app.userattributes;

import app.config.SdkFacade;
import app.network.NetworkRequest;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;

import org.json.JSONException;

/**
 * Asks the server for the attributes it keeps of the SDK's user (by the user's email) and hands
 * them over as attribute rules; an answer of "not modified" hands over none.
 */
class UserAttributesService {
    private final NetworkManager networkManager;

    UserAttributesService(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    NetworkRequest createRequest(String authId) {
        // The email is read when the request is built; a later email change needs a new request.
        return UserAttributesUtils.buildUserAttributesRequest(SdkFacade.getInstance().getUserEmail(), authId);
    }

    void sendRequest(NetworkRequest request, NetworkRequest.RequestCallback callback) {
        networkManager.doRequest("CORE", 1, request, new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
            @Override
            public void onSucceeded(RequestResponse response) {
                // A 304 means the server's attributes haven't changed. Null tells the callback
                // there is nothing new, which differs from an empty list.
                if (response.getResponseCode() == 304) {
                    callback.onSucceeded(null);
                    return;
                }
                // A body that doesn't parse goes to onFailed, so the callback gets exactly one of
                // its two calls.
                try {
                    callback.onSucceeded(UserAttributesUtils.toPairList(UserAttributesUtils.parseUserAttributes(UserAttributesUtils.getResponseBody(response)).getAttributes()));
                } catch (JSONException e) {
                    callback.onFailed(e);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                callback.onFailed(error);
            }
        });
    }
}
