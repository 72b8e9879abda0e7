package app.flow.di;

import app.sdk.di.Provider;
import app.flow2.ChildScreens;

/**
 * Provides the end flow use case from the service locator.
 */
public final class EndFlowSupplier implements Provider {
    @Override
    public ChildScreens invoke() {
        // Resolved on each call, so a collected use case is rebuilt; may return null.
        return ServiceLocator.instance.getEndFlowProvider();
    }
}
