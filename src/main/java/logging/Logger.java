package logging;

import app.config2.InstabugLog;

import util.ResultLoggingKt;

/**
 * A logger handed to the classes that log through it; it writes under its tag.
 */
public class Logger {
    /**
     * The shared core-tag logger. The static helpers below log under IBG-CR, not under this tag.
     */
    private static final Logger LOGGER = new Logger("IBG-Core");
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /** The SDK's logger, under the core tag. */
    public static Logger getLogger() {
        return LOGGER;
    }

    public void i(String message) {
        InstabugLog.info(tag, message);
    }

    public void logException(String message, Throwable throwable) {
        InstabugLog.error(tag, message, throwable);
    }

    public void log(String message, Throwable throwable) {
        InstabugLog.error(tag, message, throwable);
    }

    public static void log(String message) {
        // log and debug write the same debug line; logDebug goes through InstabugLog.logDebug
        // instead.
        InstabugLog.debug("IBG-CR", message);
    }

    public static void debug(String message) {
        InstabugLog.debug("IBG-CR", message);
    }

    public static void logDebug(String message) {
        InstabugLog.logDebug("IBG-CR", message);
    }

    public static void logVerbose(String message) {
        InstabugLog.logVerbose("IBG-CR", message);
    }

    public static void logInfo(String message) {
        InstabugLog.info("IBG-CR", message);
    }

    public static void warn(String message) {
        InstabugLog.warn("IBG-CR", message);
    }

    public static void error(String message, Throwable throwable) {
        InstabugLog.error("IBG-CR", message, throwable);
    }

    public static void logError(String message, Throwable throwable) {
        InstabugLog.logError("IBG-CR", message, throwable);
    }

    /** Logs the failure a result carries (with its throwable when attach is set); returns the result. */
    public static Object logOnFailure(Object result, String message, boolean attach) {
        return ResultLoggingKt.logFailure(result, message, attach, "IBG-CR");
    }

    /** Kotlin's default-argument bridge of logOnFailure: bit 2 of the mask attaches no throwable. */
    public static Object logOnFailure(Object result, String message, boolean attach, int mask, Object marker) {
        // E.g. mask 3: 3 & 2 = 2, so attach becomes false. Mask 0 keeps attach as passed. The
        // marker is ignored.
        return logOnFailure(result, message, (mask & 2) == 0 && attach);
    }

    /**
     * This and logResult forward to the mask bridge unchanged, so the same bit rule applies.
     */
    public static Object logIfFailure(Object result, String message, boolean attach, int mask, Object marker) {
        return logOnFailure(result, message, attach, mask, marker);
    }

    public static Object logResult(Object result, String message, boolean attach, int mask, Object marker) {
        return logOnFailure(result, message, attach, mask, marker);
    }

    public static Object logFailure(Object result, String message, boolean attach) {
        // Same as logOnFailure without a mask.
        return logOnFailure(result, message, attach);
    }

    /** The result's value, or the fallback after the failure is logged. */
    public static Object getOrLog(Object result, Object fallback, String message, boolean attach) {
        return ResultLoggingKt.logFailureOr(result, fallback, message, attach, "IBG-CR");
    }

    /** Kotlin's default-argument bridge of getOrLog: bit 4 of the mask attaches no throwable. */
    public static Object getOrLog(Object result, Object fallback, String message, boolean attach, int mask, Object marker) {
        // E.g. mask 4 or 6 drops attach. Mask 2 keeps it, unlike in logOnFailure's bridge.
        return getOrLog(result, fallback, message, (mask & 4) == 0 && attach);
    }

    public static Object orLog(Object result, Object fallback, String message, boolean attach) {
        // orLog and getOrDefault are plain aliases of getOrLog.
        return getOrLog(result, fallback, message, attach);
    }

    public static Object getOrDefault(Object result, Object fallback, String message, boolean attach) {
        return getOrLog(result, fallback, message, attach);
    }
}
