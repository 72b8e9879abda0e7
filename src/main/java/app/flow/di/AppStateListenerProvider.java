package app.flow.di;

import app.sdk.di.Provider;
import app.state.AppStateListener;

/**
 * A new listener of the app's state for the flows.
 */
public final class AppStateListenerProvider implements Provider {

    @Override
    public AppStateListener invoke() {
        return ServiceLocator.instance.createTaskHandler();
    }
}
