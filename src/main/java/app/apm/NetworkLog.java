/*
 * Defines the accessors a network request record exposes, mostly paired getters and setters
 * covering URL, method, headers, content types, payload, sizes, timings, connection details,
 * label, id and an attribute map. ApmNetworkLog implements it.
 */
package app.apm;

import java.util.Map;

public interface NetworkLog {
    String getUrl();

    void setUrl(String str);

    String getMethod();

    void setMethod(String str);

    String getRequestHeaders();

    void setRequestHeaders(String str);

    String getResponseHeaders();

    void setResponseHeaders(String str);

    String getRequestContentType();

    void setRequestContentType(String str);

    String getResponseContentType();

    void setResponseContentType(String str);

    String getRequestPayload();

    void setRequestPayload(String str);

    /**
     * Boxed Long and Boolean accessors such as this one can return null, where a primitive
     * accessor must always return a value.
     */
    Long getStartTime();

    void setStartTime(Long startTime);

    /**
     * Has no setter in this contract; the total duration changes only through updateTotalDuration.
     */
    long getTotalDuration();

    String getErrorMessage();

    void setErrorMessage(String str);

    void setRetryCount(int retryCount);

    int getRetryCount();

    int getResponseCode();

    void setResponseCode(int responseCode);

    long getRequestBodySize();

    void setRequestBodySize(long requestBodySize);

    long getResponseBodySize();

    void setResponseBodySize(long responseBodySize);

    boolean isCompleted();

    void setCompleted(boolean completed);

    void updateTotalDuration(long duration);

    void setId(long id);

    long getId();

    /**
     * Uses a raw Map, so key and value types are not type-checked.
     */
    void setAttributes(Map map);

    Map getAttributes();

    String getLabel();

    void setLabel(String str);

    Long getRequestBodyLimit();

    /**
     * An implementation may refuse a value; ApmNetworkLog stores null for limits outside 0 to
     * 4294967295.
     */
    void setRequestBodyLimit(Long requestBodyLimit);

    String getCarrier();

    void setCarrier(String str);

    String getConnectionType();

    void setConnectionType(String str);

    String getNetworkType();

    void setNetworkType(String str);

    String getHostname();

    void setHostname(String str);

    String getIpAddress();

    void setIpAddress(String str);

    String getProxy();

    void setProxy(String str);

    Long getResponseTimestamp();

    void setResponseTimestamp(Long responseTimestamp);

    boolean isCacheable();

    void setCacheable(boolean cacheable);

    Long getConnectTime();

    void setConnectTime(Long connectTime);

    Long getFirstByteTime();

    void setFirstByteTime(Long firstByteTime);

    Boolean getSslEnabled();

    void setSslEnabled(Boolean bool);
}
