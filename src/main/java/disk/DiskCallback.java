package disk;

/** The result of a disk operation run by DiskExecutor. */
public interface DiskCallback<T> {
    /**
     * Called on DiskExecutor's thread, not the caller's.
     */
    void onSuccess(T result);

    void onFailure(Throwable throwable);
}
