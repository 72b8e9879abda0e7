package app.task;

/**
 * Runs the tasks handed to it one after another, in the order they came.
 */
public interface TaskRunner {
    /**
     * Queues the task; it starts after the tasks submitted before it have finished.
     */
    void submit(Task task);
}
