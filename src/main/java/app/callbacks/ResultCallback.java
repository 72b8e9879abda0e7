package app.callbacks;

/**
 * Callback for an async operation; exactly one of the two methods is expected per call.
 */
public interface ResultCallback<T> {

    /**
     * Called when the operation is completed successfully
     */
    void onSuccess(T result);

    /**
     * Called when an error occurs during the operation
     */
    void onError(Throwable error);
}
