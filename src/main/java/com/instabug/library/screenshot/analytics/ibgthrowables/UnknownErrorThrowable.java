package com.instabug.library.screenshot.analytics.ibgthrowables;

/**
 * A screenshot failure whose cause is not known.
 */
public final class UnknownErrorThrowable extends Throwable {
    public UnknownErrorThrowable(String message, Throwable cause) {
        // Extends Throwable, not Exception, so catch (Exception) does not catch it.
        super(message, cause);
    }
}
