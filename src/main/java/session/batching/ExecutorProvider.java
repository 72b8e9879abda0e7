/*
 * Zero-argument function that BatchingDispatcherImpl wraps in a Lazy; invoking it fetches the
 * Executor from DefaultDataProvider, where dispatch queues its background work.
 */
package session.batching;

import java.util.concurrent.Executor;

import locator.DefaultDataProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ExecutorProvider extends Lambda implements Function0 {
    public static final ExecutorProvider INSTANCE = new ExecutorProvider();

    ExecutorProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Executor invoke() {
        return DefaultDataProvider.getExecutor();
    }
}
