package app.network;

/**
 * Session endpoints, which requests resolve against the SDK's base URL.
 */
public abstract class SessionUrls {
    public static final String sessionsUrl;
    public static final String sessionLogsUrl;
    public static final String sessionAttachmentsUrl;

    static {
        String baseUrl = "";
        sessionsUrl = baseUrl + "/sessions/v3";
        // The :session_id placeholder must be replaced with a real id before use.
        sessionLogsUrl = baseUrl + "/sessions/:session_id/logs";
        sessionAttachmentsUrl = baseUrl + "/sessions/:session_id/attachments";
    }
}
