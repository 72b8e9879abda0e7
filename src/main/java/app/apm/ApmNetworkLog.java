/*
 * Holds the mutable record of one network request as the NetworkLog contract describes it: URL,
 * method, headers, content types, payload, sizes, timings, connection details and a free-form
 * attribute map. Nearly every setter stores its argument unchanged and every getter returns the
 * stored field, and no setter depends on another, so callers may fill the fields in any order.
 * Only two setters apply rules of their own: setRequestBodyLimit drops limits outside its accepted
 * range, and updateTotalDuration only ever raises the duration. toString prints just a subset of
 * the fields.
 */
package app.apm;

import java.util.Map;

public class ApmNetworkLog implements NetworkLog {
    /**
     * Boxed, so it stays null until setStartTime is called, unlike the primitive fields below,
     * which read as 0 or false before being set.
     */
    private Long startTime;
    private String url, method, requestHeaders,
            responseHeaders, requestContentType,
            responseContentType, errorMessage,
            networkType, requestPayload, 
            hostname, ipAddress, carrier;
    /**
     * These primitive counters and sizes default to 0, so nothing in this class tells an unset
     * value apart from a real 0.
     */
    private int retryCount, responseCode;
    private long totalDuration, requestBodySize,
            responseBodySize;
    private boolean completed;
    private String requestBody;
    private String responseBody;
    private String sessionId;
    /**
     * Starts at -1 and changes only through setId.
     */
    private long id = -1;
    private boolean cacheable = false;
    /**
     * Raw map kept by reference: setAttributes stores the caller's own map object and
     * getAttributes returns that same object, so a change made through either side shows on both.
     */
    private Map attributes = null;
    private String label = null;
    /**
     * From here down, the boxed and string fields start as null, so a null from their getters
     * means the value was never set or was set to null.
     */
    private Long requestBodyLimit = null;
    private Long responseTimestamp = null;
    /**
     * Three-valued: null until setSslEnabled is called, otherwise the given true or false.
     */
    private Boolean sslEnabled = null;
    private Long connectTime = null;
    private Long firstByteTime = null;
    private String traceId = null;
    private String connectionType = null;
    private String proxy = null;


    @Override
    public void setResponseHeaders(String responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    @Override
    public String getProxy() {
        return proxy;
    }

    @Override
    public void setRequestBodyLimit(Long requestBodyLimit) {
        // Only values within the unsigned 32-bit range are kept.
        if (requestBodyLimit != null && (requestBodyLimit < 0 || requestBodyLimit > 0xFFFFFFFFL)) {
            // Out-of-range values are discarded rather than clamped: -1 and 4294967296 both leave
            // the limit null, while 0, 4294967295 and null itself are stored as given.
            this.requestBodyLimit = null;
        } else {
            this.requestBodyLimit = requestBodyLimit;
        }
    }

    @Override
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getResponseContentType() {
        return responseContentType;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getUrl() {
        return url;
    }

    public void setRequestBodySize(long requestBodySize) {
        this.requestBodySize = requestBodySize;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void setConnectTime(Long connectTime) {
        this.connectTime = connectTime;
    }

    public Long getResponseTimestamp() {
        return responseTimestamp;
    }

    public String getNetworkType() {
        return networkType;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setResponseBodySize(long responseBodySize) {
        this.responseBodySize = responseBodySize;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getHostname() {
        return hostname;
    }

    public long getRequestBodySize() {
        return requestBodySize;
    }

    public Long getConnectTime() {
        return connectTime;
    }

    public String getRequestContentType() {
        return requestContentType;
    }

    public Long getRequestBodyLimit() {
        return requestBodyLimit;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    @Override
    public void setFirstByteTime(Long firstByteTime) {
        this.firstByteTime = firstByteTime;
    }

    @Override
    public String getConnectionType() {
        return connectionType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setRequestPayload(String requestPayload) {
        this.requestPayload = requestPayload;
    }

    public String getLabel() {
        return label;
    }

    public String getMethod() {
        return this.method;
    }

    public void setRequestContentType(String requestContentType) {
        this.requestContentType = requestContentType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRequestHeaders(String requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Map getAttributes() {
        return attributes;
    }

    public long getResponseBodySize() {
        return responseBodySize;
    }

    /**
     * Keeps the largest duration reported so far. With totalDuration at 120, a call with 80 or 120
     * changes nothing and a call with 200 sets 200; since the field starts at 0, a zero or
     * negative duration never takes effect.
     */
    public void updateTotalDuration(long duration) {
        if (duration > totalDuration) {
            this.totalDuration = duration;
        }
    }

    @Override
    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getId() {
        return this.id;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    @Override
    public void setResponseTimestamp(Long responseTimestamp) {
        this.responseTimestamp = responseTimestamp;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setUrl(String str) {
        url = str;
    }

    public void setErrorMessage(String str) {
        errorMessage = str;
    }

    @Override
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @Override
    public void setResponseContentType(String responseContentType) {
        this.responseContentType = responseContentType;
    }

    public void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

    @Override
    public void setMethod(String str) {
        this.method = str;
    }

    @Override
    public String getRequestPayload() {
        return requestPayload;
    }

    @Override
    public Boolean getSslEnabled() {
        return sslEnabled;
    }

    @Override
    public String toString() {
        // Prints start time, URL, method, headers, content types, error, total duration, response
        // code, body sizes, bodies and session id; retry count, payload, connection details, id,
        // label, attributes, the flags and the other nullable timing fields are left out. A null
        // string prints as the text null.
        return "APMNetworkLog{" +
                "startTime=" + startTime +
                ", url='" + url + "'" +
                ", method='" + method + "'" +
                ", requestHeaders='" + requestHeaders + "'" +
                ", responseHeaders='" + responseHeaders + "'" +
                ", requestContentType='" + requestContentType + "'" +
                ", responseContentType='" + responseContentType + "'" +
                ", errorMessage='" + errorMessage + "'" +
                ", totalDuration=" + totalDuration +
                ", responseCode=" + responseCode +
                ", requestBodySize=" + requestBodySize +
                ", responseBodySize=" + responseBodySize +

                ", requestBody=" + "'" + requestBody + "'" +
                ", responseBody=" + "'" + responseBody + "'" +
                ", sessionId=" + " " + sessionId +
                "}";
    }

    @Override
    public void setSslEnabled(Boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
    }

    @Override
    public String getResponseHeaders() {
        return responseHeaders;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    @Override
    public Long getFirstByteTime() {
        return firstByteTime;
    }

    @Override
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Long getStartTime() {
        return startTime;
    }
}
