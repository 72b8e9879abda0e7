/*
 * A Kotlin zero-argument function object that returns the shared executor from ExecutorHolder. Its
 * single INSTANCE serves as the initializer of a lazy value.
 */
package app.listeners;

import executors.ExecutorHolder;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.util.concurrent.Executor;

final class ExecutorSupplier extends Lambda implements Function0 {

    public static final ExecutorSupplier INSTANCE = new ExecutorSupplier();

    ExecutorSupplier() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public final Executor invoke() {
        ExecutorHolder holder = ExecutorHolder.INSTANCE;
        return holder.getExecutor();
    }
}
