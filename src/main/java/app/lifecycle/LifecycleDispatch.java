/*
 * Static hooks for start, pause, resume, stop and destroy. Each method body is empty, so a call
 * returns without touching the observer passed in.
 */
package app.lifecycle;

public abstract class LifecycleDispatch {
    public static void notifyStart(ActivityEventsHandler observer) {
    }

    public static void notifyPause(ActivityEventsHandler observer) {
    }

    public static void notifyResume(ActivityEventsHandler observer) {
    }

    public static void notifyStop(ActivityEventsHandler observer) {
    }

    public static void notifyDestroy(ActivityEventsHandler observer) {
    }
}
