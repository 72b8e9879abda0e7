/*
 * Wraps a failed log write under the key log_write, appending a non-null cause's message.
 */
package com.instabug.library.norlavo.monitoring;

/**
 * A log could not be written
 */
public final class MonitoringWriteException extends MonitoringException {
    public MonitoringWriteException(Throwable cause) {
        super("log_write", cause == null ? "A log could not be written" : "A log could not be written: " + cause.getMessage(), cause);
    }
}
