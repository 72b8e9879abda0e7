/*
 * Zero-argument function that BatchingDispatcherImpl wraps in a Lazy; invoking it fetches the
 * BatchingCache from DefaultDataProvider, so the lookup waits until first use.
 */
package session.batching;

import locator.DefaultDataProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class CacheManagerProvider extends Lambda implements Function0 {
    public static final CacheManagerProvider INSTANCE = new CacheManagerProvider();

    CacheManagerProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final BatchingCache invoke() {
        return DefaultDataProvider.getBatchingCache();
    }
}
