package app.task;

import concurrent.DbExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the tasks added to it, in order, off the calling thread.
 */
public final class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final List<Task> tasks = new ArrayList<>();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public synchronized TaskExecutor addTask(Task task) {
        tasks.add(task);
        return this;
    }

    /** Hands the tasks added so far to the SDK's background executor. */
    public synchronized void execute() {
        // The tasks are copied and cleared under the lock, so none runs twice, and tasks added
        // meanwhile wait for the next execute call.
        final List<Task> pending = new ArrayList<>(tasks);
        tasks.clear();
        DbExecutor.execute(() -> {
            for (Task task : pending) {
                // A task that throws ends the loop, and the rest of this batch does not run.
                task.run();
            }
        });
    }
}
