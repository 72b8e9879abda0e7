/*
 * Each invoke asks the shared locator singleton for a newly built ScreenLoadingHandler.
 */
package apm.loading.di;

import app.sdk.di.Provider;

import app.screen.ScreenLoadingHandler;

public final class ScreenLoadingHandlerProvider implements Provider {

    @Override
    public ScreenLoadingHandler invoke() {
        return ScreenLoadingServiceLocator.instance.createLoadingHandler();
    }

}
