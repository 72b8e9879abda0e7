/*
 * Static wrappers that send debug messages, plain or format-and-arguments, to Timber's debug
 * level; no instances exist.
 */
package logging.util;

import timber.log.Timber;

/**
 * Debug logging for the app's screens.
 */
public final class Logger {

    private Logger() { }

    public static void log(String message) {
        Timber.d(message);
    }

    public static void logFormat(String format, Object... args) {
        Timber.d(format, args);
    }
}
