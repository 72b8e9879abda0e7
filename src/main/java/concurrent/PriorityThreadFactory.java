/*
 * Creates pool threads that first set their own Android thread priority and then run the given
 * task, logging any Throwable the task throws instead of letting it propagate.
 */
package concurrent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.InstabugLog;

public class PriorityThreadFactory extends NamedThreadFactory {

    private final int priority;

    public PriorityThreadFactory(String namePrefix, int priority) {
        super(namePrefix);
        this.priority = priority;
    }

    private void runWithPriority(Runnable runnable){
        try {
            // Runs inside the new thread, where setThreadPriority applies to the calling thread.
            android.os.Process.setThreadPriority(priority);
            runnable.run();
        } catch (Throwable th) {
            InstabugLog.log("IBG-Core", "Creating new thread (" + getNamePrefix() + ") threw an exception: " + th);
        }
    }

    @Nullable
    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        Runnable wrapperRunnable = () -> runWithPriority(runnable);

        try {
            return super.newThread(wrapperRunnable);
        } catch (Throwable th) {
            // Any failure while creating the thread yields null.
            return null;
        }

    }
}
