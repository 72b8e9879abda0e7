/*
 * Wraps a failed screenshot write under the key screenshot_write; a non-null cause's message
 * follows the base text.
 */
package com.instabug.library.norlavo.monitoring;

/**
 * A screenshot could not be written
 */
public final class ScreenshotWriteException extends MonitoringException {
    public ScreenshotWriteException(Throwable cause) {
        super("screenshot_write", cause == null ? "A screenshot could not be written" : "A screenshot could not be written: " + cause.getMessage(), cause);
    }
}
