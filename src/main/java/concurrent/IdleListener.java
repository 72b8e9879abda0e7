package concurrent;

/**
 * An interface for notifying when an executor gets idled.
 */
public interface IdleListener {

    /**
     * called from the executor when it becomes idle
     * @param executorId the id of the executor
     */
    void onIdle(String executorId);
}
