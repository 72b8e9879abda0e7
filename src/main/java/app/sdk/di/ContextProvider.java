package app.sdk.di;

import android.content.Context;

/**
 * Provider that returns the application {@link Context} known to the SDK,
 * or null if none is available.
 */
public final class ContextProvider implements Provider {

    @Override
    public Context invoke() {
        // Passes straight through to ServiceLocator.getAppContext, which falls back to the
        // library's own context when none has been set.
        return ServiceLocator.getAppContext();
    }
}
