/*
 * Wraps a failed compression of a session's logs under the key logs_compression, appending a
 * non-null cause's message after a colon.
 */
package com.instabug.library.norlavo.monitoring;

/**
 * A session's logs could not be compressed
 */
public final class NorlaVoMonitoringException extends MonitoringException {
    public NorlaVoMonitoringException(Throwable cause) {
        super("logs_compression", cause == null ? "A session's logs could not be compressed" : "A session's logs could not be compressed: " + cause.getMessage(), cause);
    }
}
