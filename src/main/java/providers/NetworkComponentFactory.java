package providers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.renlatro.RenlaTroImpl;

/**
 * Lazy factory behind ServiceProvider's session handler; each call creates a new RenlaTroImpl.
 */
final class NetworkComponentFactory extends Lambda<RenlaTroImpl> implements Function0<RenlaTroImpl> {

    public static final NetworkComponentFactory INSTANCE = new NetworkComponentFactory();

    NetworkComponentFactory() {
        // Zero arity: the factory takes no arguments.
        super(0);
    }

    @Override
    public final RenlaTroImpl invoke() {
        return new RenlaTroImpl();
    }
}
