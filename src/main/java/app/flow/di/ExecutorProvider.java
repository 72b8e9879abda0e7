/*
 * Resolves the flows' executor from the service locator's shared instance anew on each invoke
 * call.
 */
package app.flow.di;

import app.sdk.di.Provider;
import java.util.concurrent.ExecutorService;

/**
 * The flows' executor.
 */
public final class ExecutorProvider implements Provider {

    @Override
    public ExecutorService invoke() {
        return ServiceLocator.instance.getExecutor();
    }
}
