/*
 * Zero-argument function that BatchingDispatcherImpl wraps in a Lazy; invoking it returns the
 * NetworkJob from DefaultDataProvider.getClockSource, deferring that lookup until first use.
 */
package session.batching;

import com.instabug.library.NetworkJob;

import locator.DefaultDataProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class CoreProvider extends Lambda implements Function0 {
    public static final CoreProvider INSTANCE = new CoreProvider();

    CoreProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final NetworkJob invoke() {
        return DefaultDataProvider.getClockSource();
    }
}
