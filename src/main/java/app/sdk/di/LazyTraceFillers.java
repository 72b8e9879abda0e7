package app.sdk.di;

import app.serialization.SessionUpdateCallback;

import kotlin.Lazy;

import kotlin.LazyKt;

/**
 * Lazily-initialised provider of the SDK's {@link SessionUpdateCallback}
 * trace-filler components. The array is created the first time
 * {@link #invoke()} is called rather than at class-load time.
 */
public final class LazyTraceFillers implements Provider {
    /**
     * The array of trace-filler callbacks is built once, on the first invoke, and the same array
     * is then returned on every later call.
     */
    private final Lazy providersLazy = LazyKt.lazy(LazyTraceFillersInit.INSTANCE);

    private final SessionUpdateCallback[] getProviders() {
        return (SessionUpdateCallback[]) providersLazy.getValue();
    }

    @Override
    public SessionUpdateCallback[] invoke() {
        return getProviders();
    }
}
