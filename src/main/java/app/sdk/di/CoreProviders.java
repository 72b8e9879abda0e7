package app.sdk.di;

import app.prefs.JsonRestorable;

/**
 * Provider of the SDK's {@link JsonRestorable} instances.
 * A new array is built on every call to {@link #invoke()}.
 */
public final class CoreProviders implements Provider {

    /**
     * Each call builds a fresh two-element array, so callers never share one; either element may
     * be null, because createSessionModule returns null without a session store.
     */
    private final JsonRestorable[] createProviders() {
        return new JsonRestorable[]{ServiceLocator.createSessionModule(), app.flow.di.ServiceLocator.instance.createConfigAdapterPublic()};
    }

    @Override
    public JsonRestorable[] invoke() {
        return createProviders();
    }
}
