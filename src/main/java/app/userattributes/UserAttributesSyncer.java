/*
 * Fetches user attributes through a service and replaces the cached ones with them. syncAttributes
 * builds a request from authId and sends it with a callback. On success it rewrites each returned
 * rule with the token and fixed values, then clears the cache and refills it; failures are only
 * logged.
 */
package app.userattributes;

import app.config2.InstabugLog;
import app.logs.FilterRule;


import java.util.ArrayList;
import java.util.List;

import app.network.NetworkRequest;

class UserAttributesSyncer {

    private final UserAttributesService service;
    private final UserAttributesCache cache;

    UserAttributesSyncer(UserAttributesService service, UserAttributesCache cache) {
        this.service = service;
        this.cache = cache;
    }

    /**
     * Returns a new list in input order, with each rule rebuilt through its builder so that
     * enabled, tag and priority take the given values. Every item must be a FilterRule or the cast
     * throws.
     */
    List buildRequests(List userAttributes, String privateToken, boolean isEnabled, int limit) {
        List requests = new ArrayList();
        for (FilterRule filterRule : (List<FilterRule>) userAttributes) {
            FilterRule request = filterRule.toBuilder()
                    .setEnabled(isEnabled)
                    .setTag(privateToken)
                    .setPriority(limit)
                    .build();

            requests.add(request);
        }
        return requests;
    }

    void syncAttributes(String privateToken, String authId) {
        NetworkRequest networkRequest = service.createRequest(authId);

        service.sendRequest(networkRequest, new NetworkRequest.RequestCallback<List, Throwable>() {
            @Override
            public void onSucceeded(List userAttributes) {
                // A null result leaves the cache untouched; an empty list still clears it and
                // stores nothing.
                if (userAttributes != null) {
                    List attributesToStore = buildRequests(userAttributes, privateToken, false, 1);
                    cache.clear();
                    cache.store(attributesToStore);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                InstabugLog.error("IBG-Core", "Syncing user attributes got error: " + throwable.getMessage(), throwable);
            }
        });
    }
}
