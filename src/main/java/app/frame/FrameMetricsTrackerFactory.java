/*
 * Supplies frame metrics trackers by delegating creation to the service locator's
 * createTraceProcessor.
 */
package app.frame;

import app.factory.MetricHandlerProvider;

import app.trace.providers.ServiceLocator;

public final class FrameMetricsTrackerFactory implements MetricHandlerProvider {
    @Override
    public FrameMetricsTracker get() {
        return ServiceLocator.INSTANCE.createTraceProcessor();
    }
}
