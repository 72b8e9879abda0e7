package app.flow.di;

import apm.ApmServiceLocator;
import app.sdk.di.Provider;
import app.lifecycle.StateEvent;
import app.state.AppStateBus;

/**
 * Provides the current state from the app state event dispatcher.
 */
public final class SessionSupplier implements Provider<StateEvent> {
    @Override
    public StateEvent invoke() {
        // Assumes the dispatcher is present; a null dispatcher would throw here.
        AppStateBus dispatcher = ApmServiceLocator.getAppStateEventDispatcher();
        return dispatcher.getCurrentState();
    }
}
