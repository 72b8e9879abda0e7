package metrics;

import app.factory.MetricHandlerProvider;
import app.screenrepo.ScreenType;
import app.sdk.di.ServiceLocator;

/**
 * Hands out the store of the screens' loading spans, the one the UI traces take theirs from.
 */
public final class ScreenLoadingMetricsCollector implements MetricHandlerProvider {
    @Override
    public ScreenType get() {
        // Looked up anew on each call rather than held by this class.
        return ServiceLocator.getUiLoadingMetricCacheHandler();
    }
}
