package app.flow.di;

import app.sdk.di.Provider;
import app.flow2.ChildScreens;

/**
 * The use case run when a new APM session starts.
 */
public final class NewSessionUseCaseProvider implements Provider {

    @Override
    public ChildScreens invoke() {
        return ServiceLocator.instance.getFlowTracker();
    }
}
