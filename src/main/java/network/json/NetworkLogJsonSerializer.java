/*
 * Turns each network log into one compact JSON object with short keys and collects the objects
 * into an array in input order. Optional parts such as request, response, error, gRPC, GraphQL and
 * latency data are built by helpers that return null when a log has nothing for them. The caller
 * adds a key only for a non-null result. Header and content-type strings have square brackets
 * removed, and the status code is written only when no error object was built.
 */
package network.json;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.apm.NetworkLog;
import app.diagnostics2.DiagnosticsLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkLogJsonSerializer implements NetworkLogJsonMapper {

    public NetworkLogJsonSerializer() {
        //for mapping the NetworkLogs to JsonArray along with the Json keys needed
    }

    /**
     * Removes every square bracket wherever it appears; for example "[a, b]" becomes "a, b".
     */
    private String stripBrackets(String headerLabel) {
        return headerLabel.replaceAll("\\[", "").replaceAll("]", "");
    }

    /**
     * Returns null unless there is an error message or a positive retry count. A zero retry count
     * is left out even when an error message is present.
     */
    private JSONObject buildCseObject(NetworkLog networkLog) throws JSONException {
        String errorMessage = networkLog.getErrorMessage();
        int retryCount = networkLog.getRetryCount();
        if (errorMessage != null || retryCount > 0) {
            JSONObject cseDict = new JSONObject();
            if (errorMessage != null) {
                cseDict.put("e", errorMessage);
            }
            if (retryCount > 0) {
                cseDict.put("c", retryCount);
            }
            return cseDict;
        }
        return null;
    }

    /**
     * Built from the IP address value under key "m", or null when that value is absent.
     */
    private JSONObject buildGrpcObject(NetworkLog networkLog) throws JSONException {
        String metadata = networkLog.getIpAddress();
        if (metadata != null) {
            JSONObject grpcDict = new JSONObject();
            grpcDict.put("m", metadata);
            return grpcDict;
        }
        return null;
    }


    /**
     * Parses the label as a JSON array. Invalid JSON is reported to diagnostics and yields null
     * instead of failing the whole serialization. The same label string is also written under
     * "gql" in the caller.
     */
    private JSONArray parseLatencySpans(NetworkLog networkLog) {
        String latencySpanStr = networkLog.getLabel();
        if (latencySpanStr != null) {
            try {
                return new JSONArray(latencySpanStr);
            } catch (JSONException e) {
                DiagnosticsLogger.reportError(e, "Exception while parsing NetworkLogs latency spans");
            }
        }
        return null;
    }

    /**
     * Built only if the body size is positive or headers or content type are present. For example,
     * size 0 with headers "[x]" gives {"h":"x"}.
     */
    private JSONObject buildRequestObject(NetworkLog networkLog) throws JSONException {
        if (networkLog.getRequestBodySize() > 0 || networkLog.getRequestContentType() != null || networkLog.getRequestHeaders() != null) {
            JSONObject requestDict = new JSONObject();
            if (networkLog.getRequestBodySize() > 0) {
                requestDict.put("ps", networkLog.getRequestBodySize());
            }

            String headers = networkLog.getRequestHeaders();
            if (headers != null) {
                requestDict.put("h", stripBrackets(headers));
            }
            String contentType = networkLog.getRequestContentType();
            if (contentType != null) {
                requestDict.put("ct", stripBrackets(contentType));
            }
            return requestDict;
        }
        return null;
    }

    /**
     * Same rules as the request object, applied to the response fields.
     */
    private JSONObject buildResponseObject(NetworkLog networkLog) throws JSONException {
        if (networkLog.getResponseBodySize() > 0 || networkLog.getResponseContentType() != null || networkLog.getResponseHeaders() != null) {
            JSONObject responseDict = new JSONObject();
            if (networkLog.getResponseBodySize() > 0) {
                responseDict.put("ps", networkLog.getResponseBodySize());
            }
            String headers = networkLog.getResponseHeaders();
            if (headers != null) {
                responseDict.put("h", stripBrackets(headers));
            }
            String contentType = networkLog.getResponseContentType();
            if (contentType != null) {
                responseDict.put("ct", stripBrackets(contentType));
            }
            return responseDict;
        }
        return null;
    }

    @Override
    public JSONArray toJsonArray(@NonNull List<NetworkLog> networkLogs) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (NetworkLog networkLog : networkLogs) {
            JSONObject jsonObject = new JSONObject();
            if (networkLog.getMethod() != null) {
                // Lowercasing uses the default locale of String.toLowerCase.
                jsonObject.put("m", networkLog.getMethod().toLowerCase());
            }
            if (networkLog.getUrl() != null) {
                jsonObject.put("u", networkLog.getUrl());
            }
            // TextUtils.isEmpty skips both null and empty strings, unlike the null-only checks
            // used for most other fields.
            if (!TextUtils.isEmpty(networkLog.getNetworkType())) {
                jsonObject.put("ra", networkLog.getNetworkType());
            }
            if (!TextUtils.isEmpty(networkLog.getRequestPayload())) {
                jsonObject.put("ca", networkLog.getRequestPayload());
            }
            int statusCode = networkLog.getResponseCode();
            JSONObject grpcObj = buildGrpcObject(networkLog);
            boolean hasGrpc = (grpcObj != null);
            if (grpcObj != null) {
                jsonObject.put("grpc", grpcObj);
            }
            JSONObject cseObj = buildCseObject(networkLog);
            if (cseObj != null) {
                jsonObject.put("cse", cseObj);
            } else if (statusCode >= 0 && (hasGrpc || statusCode > 0)) {
                jsonObject.put("sc", statusCode);
            }
            JSONObject requestObject = buildRequestObject(networkLog);
            if (requestObject != null) {
                jsonObject.put("rq", requestObject);
            }
            JSONObject responseObject = buildResponseObject(networkLog);
            if (responseObject != null) {
                jsonObject.put("rs", responseObject);
            }
            if (networkLog.getTotalDuration() > 0) {
                jsonObject.put("rt", networkLog.getTotalDuration());
            }
            // The completion flag is written for every log, even when it is false.
            jsonObject.put("bg", networkLog.isCompleted());
            if (networkLog.getStartTime() != null) {
                jsonObject.put("st", networkLog.getStartTime());
            }
            if (networkLog.getAttributes() != null) {
                jsonObject.put("att", new JSONObject(networkLog.getAttributes()));
            }
            String queryName = networkLog.getLabel();
            if (queryName != null) {
                JSONObject graphqlQueryNameObject = new JSONObject();
                graphqlQueryNameObject.put("qn", queryName);
                jsonObject.put("gql", graphqlQueryNameObject);
            }
            String carrierName = networkLog.getCarrier();
            if (carrierName != null) {
                JSONObject sseObject = new JSONObject();
                sseObject.put("e", carrierName);
                jsonObject.put("sse", sseObject);
            }

            jsonObject.put("um", networkLog.isCacheable());

            // The object is added to the array before its last keys are put; the array holds the
            // same object, so the later keys still appear in the output.
            jsonArray.put(jsonObject);
            JSONArray jsonLatencyArray = parseLatencySpans(networkLog);
            if (jsonLatencyArray != null) {
                jsonObject.put("stgs", jsonLatencyArray);
            }
            if (networkLog.getRequestBodyLimit() != null) {
                jsonObject.put("eti", networkLog.getRequestBodyLimit());
            }
            if (networkLog.getResponseTimestamp() != null) {
                // When a first-byte time is also set, the later put under the same key replaces
                // this value.
                jsonObject.put("etst", networkLog.getResponseTimestamp());
            }

            if (networkLog.getSslEnabled() != null) {
                jsonObject.put("w3cc", networkLog.getSslEnabled());
            }
            if (networkLog.getConnectTime() != null) {
                jsonObject.put("pid", networkLog.getConnectTime());
            }
            if (networkLog.getFirstByteTime() != null) {
                jsonObject.put("etst", networkLog.getFirstByteTime());
            }
            if (networkLog.getConnectionType() != null) {
                jsonObject.put("wgeti", networkLog.getConnectionType());
            }
            if (networkLog.getProxy() != null) {
                jsonObject.put("wceti", networkLog.getProxy());
            }
        }
        return jsonArray;
    }


}
