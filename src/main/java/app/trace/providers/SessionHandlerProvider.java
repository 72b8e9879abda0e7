/*
 * Returns the device state provider from the SDK-level ServiceLocator, fetched again on each
 * invoke.
 */
package app.trace.providers;

import app.sdk.di.Provider;
import app.sdk.di.ServiceLocator;
import reporting.callbacks.DeviceStateProvider;

public final class SessionHandlerProvider implements Provider {

    @Override
    public final DeviceStateProvider invoke() {
        return ServiceLocator.getDeviceStateProvider();
    }
}
