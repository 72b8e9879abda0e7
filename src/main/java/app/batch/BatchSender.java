package app.batch;

/**
 * Sends the APM's ended sessions to the SDK's server in batches.
 */
public interface BatchSender {
    /**
     * BatchSenderImpl hands the work to its executors and doesn't wait for it.
     */
    void sync();
}
