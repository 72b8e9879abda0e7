/*
 * Two thread helpers: one renders a stack trace as text, and the other tells whether the caller
 * runs on the Android main thread.
 */
package concurrent;

import android.os.Looper;

public abstract class ThreadUtils {

    /**
     * Writes an optional header line, then one tab-indented line per frame. An empty trace with a
     * null target gives "".
     */
    public static String formatStackTrace(StackTraceElement[] stackTrace, String target) {
        StringBuilder result = new StringBuilder();

        if (target != null) {
            result.append(target).append("\n");
        }

        for (StackTraceElement stackElement : stackTrace) {
            result.append("\t at ").append(stackElement.toString()).append("\n");
        }

        return result.toString();
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null here, so the result is false.
        return (Looper.myLooper() == Looper.getMainLooper());
    }

}
