package com.instabug.library.internal.utils.memory;

/**
 * The device is too low on memory for the work asked (a screenshot).
 */
public final class LowMemoryException extends Exception {
    /**
     * Carries only a message, no cause.
     */
    public LowMemoryException(String message) {
        super(message);
    }
}
