/*
 * Each invoke asks the shared locator singleton to build a new active data collector.
 */
package apm.loading.di;

import app.sdk.di.Provider;

import app.functional.Predicate;

public final class ScreenLoadingDataProvider implements Provider {

    @Override
    public Predicate invoke() {
        return ScreenLoadingServiceLocator.instance.createDataCollector();
    }
}
