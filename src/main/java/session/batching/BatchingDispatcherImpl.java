/*
 * Takes a BatchingFilter, queues work on a lazily obtained Executor, and there, if the RatingState
 * says rating is enabled, passes the filter to the batching cache and then starts the NetworkJob.
 * The four collaborators are static Lazy values built from the provider lambdas over
 * DefaultDataProvider, so each is fetched only when a getter first needs it. The single INSTANCE
 * is shared by every caller.
 */
package session.batching;

import rating.RatingState;

import com.instabug.library.NetworkJob;

import java.util.concurrent.Executor;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

public final class BatchingDispatcherImpl implements BatchingDispatcher {
    public static final BatchingDispatcherImpl INSTANCE = new BatchingDispatcherImpl();
    /**
     * Each Lazy runs its provider once on the first getValue call and returns that same object
     * afterwards; the casts in the getters below depend on each provider's return type.
     */
    private static final Lazy coreLazy = LazyKt.lazy(CoreProvider.INSTANCE);
    private static final Lazy executorLazy = LazyKt.lazy(ExecutorProvider.INSTANCE);
    private static final Lazy cacheManagerLazy = LazyKt.lazy(CacheManagerProvider.INSTANCE);
    private static final Lazy sessionStoreLazy = LazyKt.lazy(SessionStoreProvider.INSTANCE);

    private BatchingDispatcherImpl() {
    }

    private final BatchingCache getCache() {
        return (BatchingCache) cacheManagerLazy.getValue();
    }

    private final RatingState getConfig() {
        return (RatingState) sessionStoreLazy.getValue();
    }

    // Runs on the executor: hands the filter to the cache only while rating is enabled
    private static final void dispatchInBackground(BatchingFilter batchingFilter) {
        Intrinsics.checkNotNullParameter(batchingFilter, "$batchingFilter");
        BatchingDispatcherImpl batchingDispatcherImpl = INSTANCE;
        if (batchingDispatcherImpl.getConfig().isRatingEnabled()) {
            batchingDispatcherImpl.getCache().dispatch(batchingFilter);
            // Runs only after the cache call and only in the enabled branch, so with rating
            // disabled the filter is dropped and the job is not started.
            batchingDispatcherImpl.getCore().start();
        }
    }

    private final Executor getExecutor() {
        return (Executor) executorLazy.getValue();
    }

    private final NetworkJob getCore() {
        return (NetworkJob) coreLazy.getValue();
    }

    @Override // session.batching.BatchingDispatcher
    public void dispatch(final BatchingFilter batchingFilter) {
        Intrinsics.checkNotNullParameter(batchingFilter, "batchingFilter");
        // Returns as soon as the task is queued; the rating check and the cache work happen later
        // on whatever thread the executor uses.
        getExecutor().execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                BatchingDispatcherImpl.dispatchInBackground(batchingFilter);
            }
        });
    }
}
