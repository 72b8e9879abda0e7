package app.sdk.di;

import app.prefs.JsonRestorable;

import kotlin.Lazy;

import kotlin.LazyKt;

/**
 * Lazily-initialised provider of the SDK's {@link JsonRestorable} modules.
 * The array is created the first time {@link #invoke()} is called rather than
 * at class-load time.
 */
public final class LazyModules implements Provider {
    /**
     * The array is built once per LazyModules instance, when invoke is first called; a new
     * LazyModules built by getLazyModules starts over.
     */
    private final Lazy providersLazy = LazyKt.lazy(LazyModulesInit.INSTANCE);

    private final JsonRestorable[] getProviders() {
        return (JsonRestorable[]) providersLazy.getValue();
    }

    @Override
    public JsonRestorable[] invoke() {
        return getProviders();
    }
}
