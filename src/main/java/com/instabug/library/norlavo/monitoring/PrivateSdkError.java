/*
 * Wraps a replay failure inside the SDK under the key sdk_error, appending a non-null cause's
 * message.
 */
package com.instabug.library.norlavo.monitoring;

/**
 * The replay failed inside the SDK
 */
public final class PrivateSdkError extends MonitoringException {
    public PrivateSdkError(Throwable cause) {
        super("sdk_error", cause == null ? "The replay failed inside the SDK" : "The replay failed inside the SDK: " + cause.getMessage(), cause);
    }
}
