/*
 * Holds one server reply as a fixed trio of status code, body and headers. The constructor sets
 * all three once, and the getters read them back.
 */
package com.instabug.library.networkv2;

import java.util.Map;

/**
 * A server's answer to a request: status code, body and headers.
 */
public class RequestResponse {
    private final int responseCode;
    private final Object responseBody;
    private final Map<String, String> headers;

    public RequestResponse(int responseCode, Object responseBody, Map<String, String> headers) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
        this.headers = headers;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * The body is typed as Object, so callers cast it; SurveyCoordinator casts it to String before
     * parsing.
     */
    public Object getResponseBody() {
        return responseBody;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        // Headers are left out of this text.
        return "Response code: " + responseCode + ", body: " + responseBody;
    }
}
