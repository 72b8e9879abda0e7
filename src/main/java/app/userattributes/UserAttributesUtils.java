/*
 * Static helpers for the user attributes call: they build the GET request, pull the body out of
 * the response, parse it and turn a map into FilterRule items.
 */
package app.userattributes;

import com.instabug.library.networkv2.RequestResponse;

import app.logs.FilterRule;
import app.logs.UserAttributesResponse;
import app.network.KeyValue;
import app.network.NetworkRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

abstract class UserAttributesUtils {

    static UserAttributesResponse parseUserAttributes(String responseBody) throws JSONException {
        UserAttributesResponse userAttributesGroup = new UserAttributesResponse();
        userAttributesGroup.fromJson(responseBody);
        return userAttributesGroup;
    }

    static String getResponseBody(RequestResponse response) {
        // Falls back to the text of an empty JSON object when the response or its body is null, so
        // the parser gets valid JSON instead of null.
        return (response != null && response.getResponseBody() != null) ? ((String) response.getResponseBody()) : "{}";
    }

    static List toPairList(Map attributesMap) {
        List attributes = new ArrayList();

        // Builds one rule per map entry from its key and value, in the map's iteration order. Keys
        // and values must be Strings or the casts throw ClassCastException.
        for (Map.Entry entry : (Set<Map.Entry>) attributesMap.entrySet()) {
            attributes.add(new FilterRule.Builder((String) entry.getKey(), (String) entry.getValue())
                    .build());
        }
        return attributes;
    }

    public static NetworkRequest buildUserAttributesRequest(String email, String authId) {
        NetworkRequest.Builder b = new NetworkRequest.Builder().endpoint("/users/attributes").type(1).method("GET").
                addParameter(new KeyValue("email", email));
        if (authId != null) {
            b.addHeader(new KeyValue("If-Match", authId));
        }
        return b.build();
    }

}
