/*
 * Builds the ActivityScreenCallbacks behind ServiceLocator.getAsyncRunner. ServiceLocator's lazy
 * runs invoke once, and that first call also creates the shared NodeTreeWrapper task runner if it
 * does not exist yet.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.screens.ActivityScreenCallbacks;

final class AsyncRunnerFactory extends Lambda implements Function0 {

    public static final AsyncRunnerFactory INSTANCE = new AsyncRunnerFactory();

    AsyncRunnerFactory() {
        super(0);
    }

    @Override
    public final ActivityScreenCallbacks invoke() {
        return new ActivityScreenCallbacks(ServiceLocator.getTaskRunner());
    }

}
