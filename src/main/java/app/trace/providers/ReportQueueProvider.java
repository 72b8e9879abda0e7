/*
 * Returns the device info provider from the SDK-level ServiceLocator, not this package's locator,
 * on each invoke.
 */
package app.trace.providers;

import app.sdk.di.Provider;
import app.sdk.di.ServiceLocator;
import reporting.callbacks.DeviceInfoProvider;

public final class ReportQueueProvider implements Provider {

    @Override
    public final DeviceInfoProvider invoke() {
        return ServiceLocator.getDeviceInfoProvider();
    }
}
