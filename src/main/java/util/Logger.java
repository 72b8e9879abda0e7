package util;

import app.config2.InstabugLog;

/**
 * Logging helpers taking the message first; the tag is "IBG-Core" when none is given.
 */
public abstract class Logger {
    private static final String DEFAULT_TAG = "IBG-Core";

    /**
     * Bit 1 sets the tag to "IBG-Core" when it is omitted.
     */
    public static void debug(String message, String tag, int i, Object obj) {
        debug(message, (i & 1) != 0 ? DEFAULT_TAG : tag);
    }

    public static final void debug(String message, String tag) {
        InstabugLog.debug(tag, message);
    }

    /**
     * Bit 1 sets the tag to "IBG-Core" when it is omitted.
     */
    public static void info(String message, String tag, int i, Object obj) {
        info(message, (i & 1) != 0 ? DEFAULT_TAG : tag);
    }

    public static final void info(String message, String tag) {
        InstabugLog.info(tag, message);
    }

    public static final void log(String message) {
        InstabugLog.log(DEFAULT_TAG, message);
    }

    public static final void error(String message, Throwable throwable, String tag) {
        InstabugLog.error(tag, message, throwable);
    }

    /**
     * The message a failed Result is logged with.
     */
    public static final String errorHandler(String message) {
        return message;
    }
}
