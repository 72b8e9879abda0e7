package apm.loading.di;

import app.sdk.di.Provider;

import factory.Factory;

/**
 * Every invoke builds a new loading task factory from the locator.
 */
public final class ScreenLoadingTaskProvider implements Provider<Factory> {

    @Override
    public Factory invoke() {
        return ScreenLoadingServiceLocator.instance.createLoadingTask();
    }
}
