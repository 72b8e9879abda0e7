package com.instabug.library.norlavo.monitoring;

/**
 * Represents an exception that provides a structured error code and message.
 *
 * @property code Application-specific error code
 * @property message Human-readable explanation
 * @property cause Underlying cause, if any
 */
public abstract class MonitoringException extends Exception {

    private final String code;

    /**
     * Subclasses supply a code that is kept apart from the message, so callers can branch on it
     * without parsing text.
     */
    public MonitoringException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}
