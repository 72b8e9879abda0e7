package app.sdk.di;

import app.session2.Refreshable;

import kotlin.Lazy;

import kotlin.LazyKt;

/**
 * Lazily-initialised provider of the SDK's {@link Refreshable} plugins.
 * The array is created the first time {@link #invoke()} is called rather than
 * at class-load time.
 */
public final class LazyPlugins implements Provider {
    /**
     * The array is built once per LazyPlugins instance, on the first getValue call, and that same
     * array is returned on every later call.
     */
    private final Lazy providersLazy = LazyKt.lazy(LazyPluginsInit.INSTANCE);

    private final Refreshable[] getProviders() {
        return (Refreshable[]) providersLazy.getValue();
    }

    @Override
    public Refreshable[] invoke() {
        return getProviders();
    }
}
