/*
 * Builds a new native trace collector through this package's ServiceLocator on each invoke.
 */
package app.trace.providers;

import app.sdk.di.Provider;
import app.lifecycle2.LifecycleListener;

public final class NoOpTracerProvider implements Provider {

    @Override
    public final LifecycleListener invoke() {
        return ServiceLocator.INSTANCE.createTraceCollector();
    }
}
