package app.trace.providers;

import app.sdk.di.Provider;
import app.sdk.di.ServiceLocator;
import reporting.callbacks.ReportCallback;

public final class ReportQueueProvider implements Provider {

    /**
     * Each call returns the locator's current device info provider.
     */
    @Override
    public final ReportCallback invoke() {
        return ServiceLocator.getDeviceInfoProvider();
    }
}
