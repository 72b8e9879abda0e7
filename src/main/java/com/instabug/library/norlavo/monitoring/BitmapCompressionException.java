/*
 * Wraps a failed screenshot compression under the key bitmap_compression; a non-null cause's
 * message is appended after a colon.
 */
package com.instabug.library.norlavo.monitoring;

/**
 * A screenshot's bitmap could not be compressed
 */
public final class BitmapCompressionException extends MonitoringException {
    public BitmapCompressionException(Throwable cause) {
        super("bitmap_compression", cause == null ? "A screenshot's bitmap could not be compressed" : "A screenshot's bitmap could not be compressed: " + cause.getMessage(), cause);
    }
}
