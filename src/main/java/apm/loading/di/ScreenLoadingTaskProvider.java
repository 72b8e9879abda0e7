/*
 * Each invoke obtains a new screen loading task factory from the shared locator singleton.
 */
package apm.loading.di;

import app.sdk.di.Provider;

import app.factory.Factory;

public final class ScreenLoadingTaskProvider implements Provider {

    @Override
    public Factory invoke() {
        return ScreenLoadingServiceLocator.instance.createLoadingTask();
    }
}
