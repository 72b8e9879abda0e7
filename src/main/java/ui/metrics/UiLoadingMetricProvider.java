/*
 * Supplies the UI loading metric handler, fetching it anew from the service locator on each get
 * call.
 */
package ui.metrics;

import app.sdk.di.ServiceLocator;

import app.slots.SlotStore;

import app.factory.MetricHandlerProvider;

public final class UiLoadingMetricProvider implements MetricHandlerProvider {

    @Override
    public SlotStore get() {
        SlotStore handler = ServiceLocator.getUiLoadingMetricHandler();
        return handler;
    }

}
