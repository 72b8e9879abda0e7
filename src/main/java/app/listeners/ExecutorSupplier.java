package app.listeners;

import executors.ExecutorHolder;

import Jc.a_2;

import Kc.o_2;

import java.util.concurrent.Executor;

final class ExecutorSupplier extends o_2 implements a_2 {

    public static final ExecutorSupplier INSTANCE = new ExecutorSupplier();

    ExecutorSupplier() {
        // The argument 0 is passed to the superclass constructor as invoke takes no parameters.
        super(0);
    }

    @Override
    public final Executor invoke() {
        ExecutorHolder holder = ExecutorHolder.INSTANCE;
        return holder.getExecutor();
    }
}
