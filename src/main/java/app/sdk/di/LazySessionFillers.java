package app.sdk.di;

import app.serialization.JsonContributor;

import kotlin.Lazy;

import kotlin.LazyKt;

/**
 * Lazily-initialised provider of the SDK's {@link JsonContributor}
 * session-filler components. The array is created the first time
 * {@link #invoke()} is called rather than at class-load time.
 */
public final class LazySessionFillers implements Provider {
    /**
     * The array of three contributors is built once, on the first invoke, and the same array is
     * then returned on every later call.
     */
    private final Lazy providersLazy = LazyKt.lazy(LazySessionFillersInit.INSTANCE);

    private final JsonContributor[] getProviders() {
        return (JsonContributor[]) providersLazy.getValue();
    }

    @Override
    public JsonContributor[] invoke() {
        return getProviders();
    }
}
