package concurrent;

import attachments.AttachmentRegistry;
import util.Logger;

/**
 * Reports what a task throws on an SDK thread as a non-fatal, so a failing task never takes the
 * thread or the host app down with it.
 */
public abstract class CrashReporter {

    /**
     * Catches every Throwable, Errors included, and does not rethrow. The thread running the task
     * outlives the failure.
     */
    public static Runnable wrap(final Runnable command) {
        return () -> {
            try {
                command.run();
            } catch (Throwable th) {
                report(th);
                // The failure is reported first. An OutOfMemoryError is then also logged.
                if (th instanceof OutOfMemoryError) {
                    handleOutOfMemory((OutOfMemoryError) th);
                }
            }
        };
    }

    public static void report(Throwable throwable) {
        // A throwable with no message yields the text "null" here.
        AttachmentRegistry.reportNonFatal(throwable, "Error while running a task on an SDK thread: " + throwable.getMessage());
    }

    public static void handleOutOfMemory(OutOfMemoryError error) {
        Logger.error("OutOfMemoryError in an SDK task", error, "IBG-Core");
    }
}
