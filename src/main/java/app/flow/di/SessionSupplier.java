package app.flow.di;

import app.sdk.di.Provider;
import app.lifecycle.StateEvent;
import app.state.AppStateBus;

/**
 * Provides the current state from the app state event dispatcher.
 */
public final class SessionSupplier implements Provider {
    @Override
    public StateEvent invoke() {
        // Assumes the dispatcher is present; a null dispatcher would throw here.
        AppStateBus dispatcher = app.sdk.di.ServiceLocator.getAppStateDispatcher();
        return dispatcher.getCurrentState();
    }
}
