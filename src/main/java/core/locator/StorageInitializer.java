/*
 * A zero-argument function that builds a new DefaultReproStateHandler on each call. ServiceLocator
 * gives its INSTANCE to the lazy delegate behind getLazyExecutor.
 */
package core.locator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.renlatro.DefaultReproStateHandler;

final class StorageInitializer extends Lambda implements

        Function0 {
    public static final StorageInitializer INSTANCE = new StorageInitializer();

    StorageInitializer() {
        super(0);
    }

    @Override
    public final DefaultReproStateHandler invoke() {
        return new DefaultReproStateHandler();
    }
}
