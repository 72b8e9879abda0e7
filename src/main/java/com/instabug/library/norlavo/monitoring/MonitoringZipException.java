package com.instabug.library.norlavo.monitoring;

/**
 * A session's files could not be zipped
 */
public final class MonitoringZipException extends MonitoringException {
    public MonitoringZipException(Throwable cause) {
        // When there is a cause, its message follows a colon.
        super("zip", cause == null ? "A session's files could not be zipped" : "A session's files could not be zipped: " + cause.getMessage(), cause);
    }
}
