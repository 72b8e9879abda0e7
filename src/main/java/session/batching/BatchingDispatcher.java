/*
 * Contract for any component that accepts a BatchingFilter to dispatch.
 */
package session.batching;

public interface BatchingDispatcher {
    void dispatch(BatchingFilter batchingFilter);
}
