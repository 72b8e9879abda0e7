/*
 * An Action that, each time it is invoked, passes DefaultDataProvider's batching filter to the
 * shared BatchingDispatcherImpl instance.
 */
package app.session2;

import locator.DefaultDataProvider;

import session.batching.BatchingDispatcherImpl;

public final class ResetSessionAction implements Action {
    public ResetSessionAction() {
    }

    @Override
    public void invoke() {
        BatchingDispatcherImpl.INSTANCE.dispatch(DefaultDataProvider.getBatchingFilter());
    }
}
