package app.report.core;

import android.content.Context;

import app.events2.CrashDataKey;

/**
 * A report plugin run by the crash plugin: started with the application's context, then started,
 * handed every SDK core event, and stopped. Its implementers name the same steps differently
 * (start or start2, onEvent or setCallback): each pair is one step.
 */
public interface ReportLifecycle {
    default void startWithContext(Context context) {
    }

    /**
     * By default start runs start2, so an implementer overriding start without calling start2
     * skips start2's body.
     */
    default void start() {
        start2();
    }

    default void start2() {
    }

    /**
     * By default onEvent passes the event to setCallback; overriding onEvent bypasses it.
     */
    default void onEvent(CrashDataKey event) {
        setCallback(event);
    }

    default void setCallback(CrashDataKey event) {
    }

    default void stop() {
    }

    default void stopWithContext(Context context) {
    }

    default void cancel() {
    }
}
