package session.batching;

/**
 * The sessions cache as the batching dispatcher sees it: it applies a filter to the ended
 * sessions and marks those the filter keeps ready for sync.
 */
public interface BatchingCache {
    /**
     * The filter is asked only when no full batch is ready.
     */
    void dispatch(BatchingFilter batchingFilter);
}
