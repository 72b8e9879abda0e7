/*
 * Reports a change from an old UUID to a new one to the /migrate_uuid endpoint through one shared,
 * lazily created instance. migrateUuid builds a PUT carrying both UUIDs plus the current user's
 * name and email. It sends the request through the shared network manager and passes the raw
 * response body string to the caller. Failures are logged with their exception and forwarded.
 */
package app.sync2;

import androidx.annotation.VisibleForTesting;

import app.config2.InstabugLog;

import app.network.KeyValue;
import app.network.NetworkRequest;

import app.user.UserInfo;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;

public class UuidMigrator {

    private static UuidMigrator instance = null;
    private NetworkManager networkManager;

    private UuidMigrator() {
        networkManager = new NetworkManager();
    }

    public static synchronized UuidMigrator getInstance() {
        if (instance == null) {
            instance = new UuidMigrator();
        }

        return instance;
    }

    @VisibleForTesting
    NetworkRequest buildMigrateRequest(String oldUUID, String newUUID) {
        return new NetworkRequest.Builder()
                .hasUuid(false)
                .endpoint("/migrate_uuid")
                .method("PUT")
                .addParameter(new KeyValue("old_uuid", oldUUID))
                .addParameter(new KeyValue("new_uuid", newUUID))
                .addParameter(new KeyValue("name", UserInfo.getUserName()))
                .addParameter(new KeyValue("email", UserInfo.getUserEmail()))
                .build();

    }

    public void migrateUuid(String oldUUID, String newUUID, final NetworkRequest.RequestCallback requestCallback) {
        // Any null argument ends the call silently: no request is sent and the callback never
        // fires.
        if (oldUUID == null || newUUID == null || requestCallback == null) {
            return;
        }

        final NetworkRequest request = buildMigrateRequest(oldUUID, newUUID);

        networkManager.doRequest("CORE",
                1,
                request,
                new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
                    @Override
                    public void handleResponse(RequestResponse response) {
                        // A response without a body is swallowed, so the caller gets neither
                        // success nor error. The body is cast to String, so a non-text body would
                        // throw a ClassCastException here.
                        if (response != null && response.getResponseBody() != null) {
                            InstabugLog.debug("IBG-Core", "migrateUUID request Succeeded, Response code: " + response.getResponseCode());
                            InstabugLog.verbose("IBG-Core", "Response body: " + response.getResponseBody());
                            requestCallback.handleResponse((String) response.getResponseBody());
                        }
                    }

                    @Override
                    public void handleError(Throwable error) {
                        // Unlike the other fetchers, the error is logged together with its
                        // exception before being passed on unchanged.
                        InstabugLog.errorWithException("IBG-Core", "migrateUUID request got error: " + error.getMessage(), error);
                        requestCallback.handleError(error);
                    }
                });

    }

}
