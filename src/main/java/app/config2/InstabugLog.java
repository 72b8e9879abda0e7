/*
 * Sends the SDK's log lines to Android's Log at a chosen priority, with several aliases for each
 * priority. One shared level gates them: the log, debug, verbose, logVerbose, logDebug and logInfo
 * calls are dropped when it is 0. The info, warning and error calls always print.
 */
package app.config2;

import android.util.Log;

/**
 * The SDK's logger: each call names the tag first, then the message.
 */
public abstract class InstabugLog {
    /**
     * Starts at -1, so nothing is dropped until setLevel is called. It is volatile so a level set
     * on one thread is seen by logging on any other.
     */
    private static volatile int level = -1;

    /** The level of the SDK's own logging from its settings: at 0 its verbose and debug lines are dropped. */
    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void log(String tag, String message) {
        // Only the exact value 0 silences a line; any other level, including the initial -1, lets
        // it through.
        if (level == 0) return;
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        if (level == 0) return;
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        // Unlike logInfo, this call ignores the level and prints even at 0.
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void verbose(String tag, String message) {
        if (level == 0) return;
        Log.v(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        if (level == 0) return;
        Log.v(tag, message);
    }

    public static void logDebug(String tag, String message) {
        if (level == 0) return;
        Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        // Gated like the verbose and debug calls, so at level 0 this line is dropped although
        // info() would print it.
        if (level == 0) return;
        Log.i(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void errorWithException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void warn(String tag, String message) {
        // Goes through logWarning, so the level never drops it.
        logWarning(tag, message);
    }
}
