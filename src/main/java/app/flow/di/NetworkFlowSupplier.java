package app.flow.di;

import app.sdk.di.Provider;
import usecases.FlowUseCase;

/**
 * Provides the network provider use case from the service locator.
 */
public final class NetworkFlowSupplier implements Provider<FlowUseCase> {
    @Override
    public FlowUseCase invoke() {
        // Resolved on each call, so a collected use case is rebuilt; may return null.
        return ServiceLocator.instance.getNetworkProvider();
    }
}
