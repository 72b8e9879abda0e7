package app.task;

/**
 * Describes some arbitrary action to execute.
 */
public interface Task {

    /**
     * Executes current task.
     */
    void run();
}
