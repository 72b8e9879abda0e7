/*
 * Builds configuration handlers around one lazily created W3C configuration provider. The first
 * getComponent call runs ComponentInitializer, and later calls reuse that result. Each create call
 * wraps the provider with DefaultSource in a new NetworkConfigHandler.
 */
package app.components;

import app.features.ConfigurationHandler;
import network.tracing.NetworkConfigHandler;
import network.tracing.W3cConfigurationProvider;
import r8.DefaultSource;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ComponentFactory {
    public static final ComponentFactory INSTANCE = new ComponentFactory();
    private static final Lazy component;

    static {
        // Kotlin's default lazy mode is synchronized, so the initializer runs at most once even
        // with concurrent first callers.
        component = LazyKt.lazy(ComponentInitializer.INSTANCE);
    }

    private ComponentFactory() {
    }

    public static final W3cConfigurationProvider getComponent() {
        return (W3cConfigurationProvider) component.getValue();
    }

    public static final ConfigurationHandler create() {
        return new NetworkConfigHandler(getComponent(), DefaultSource.INSTANCE);
    }
}
