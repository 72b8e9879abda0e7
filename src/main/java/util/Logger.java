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
        // Bit 1 of the mask picks DEFAULT_TAG even when a tag is passed. The given tag is used
        // only while that bit is clear.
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

    public static final void log(String message, String tag) {
        InstabugLog.log(tag, message);
    }

    /**
     * Bit 2 leaves the flag at false when it is omitted.
     */
    public static void log(String message, String tag, boolean flag, int i, Object obj) {
        log(message, tag);
    }

    /**
     * Bit 1 sets the tag to "IBG-Core" when it is omitted.
     */
    public static void logDebug(String message, String tag, boolean flag, int i, Object obj) {
        // The flag plays no part here. Only bit 1 of the mask chooses the tag.
        debug(message, (i & 1) != 0 ? DEFAULT_TAG : tag);
    }

    /**
     * Bit 2 sets the tag to "IBG-Core" when it is omitted.
     */
    public static void logError(String message, Throwable throwable, String tag, int i, Object obj) {
        // Unlike debug and info, the tag's bit here is 2, not 1.
        error(message, throwable, (i & 2) != 0 ? DEFAULT_TAG : tag);
    }

    /**
     * The mask and the flag are not read, so the tag reaches InstabugLog exactly as passed.
     */
    public static void warn$default(String message, String tag, boolean flag, int i, Object obj) {
        InstabugLog.warn(tag, message);
    }

    /**
     * The message a failure is logged with, after the given prefix.
     */
    public static final String withPrefix(String prefix) {
        return prefix;
    }
}
