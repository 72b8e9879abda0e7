/*
 * Zero-argument function that BatchingDispatcherImpl wraps in a Lazy; invoking it fetches the
 * RatingState whose isRatingEnabled decides whether a dispatched filter reaches the cache.
 */
package session.batching;

import rating.RatingState;

import locator.DefaultDataProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class SessionStoreProvider extends Lambda implements Function0 {
    public static final SessionStoreProvider INSTANCE = new SessionStoreProvider();

    SessionStoreProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final RatingState invoke() {
        return DefaultDataProvider.getRatingState();
    }
}
