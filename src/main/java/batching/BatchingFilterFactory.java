package batching;

import locator.DefaultDataProvider;

import session.batching.BatchingFilter;

/** The filters the waiting sessions are sent through: all of them at once (after ANRs were found in them), or the default. */
public final class BatchingFilterFactory {
    /**
     * Hands back every session id unchanged, so all waiting sessions go in one batch.
     */
    private static final BatchingFilter ALL = sessionIds -> sessionIds;

    private BatchingFilterFactory() {
    }

    public static BatchingFilter getActiveFilter() {
        return ALL;
    }

    public static BatchingFilter getDefaultFilter() {
        return DefaultDataProvider.getBatchingFilter();
    }
}
