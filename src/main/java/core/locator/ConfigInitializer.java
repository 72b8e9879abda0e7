/*
 * A zero-argument function that builds a new DefaultReproConfig on each call. ServiceLocator
 * passes its shared INSTANCE to a lazy delegate.
 */
package core.locator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import repro.config.DefaultReproConfig;

final class ConfigInitializer extends Lambda implements

        Function0 {
    public static final ConfigInitializer INSTANCE = new ConfigInitializer();

    ConfigInitializer() {
        super(0);
    }

    @Override
    public final DefaultReproConfig invoke() {
        return new DefaultReproConfig();
    }
}
