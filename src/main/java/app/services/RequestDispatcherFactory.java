/*
 * Builds the RequestWorker behind ServiceLocator.getRequestDispatcher from a ReproSession and the
 * ordered executor. createStepsExecutor gets the session from StepsExecutorImpl.getInstance, given
 * the named executor steps-executor.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import concurrent.NamedExecutorService;

import repro.ReproSession;
import repro.RequestWorker;

final class RequestDispatcherFactory extends Lambda implements Function0 {

    public static final RequestDispatcherFactory INSTANCE = new RequestDispatcherFactory();

    RequestDispatcherFactory() {
        super(0);
    }

    @Override
    public final RequestWorker invoke() {
        ReproSession session = ServiceLocator.createStepsExecutor();
        NamedExecutorService executor = ServiceLocator.INSTANCE.getOrderedExecutor();
        return new RequestWorker(session, executor);
    }

}
