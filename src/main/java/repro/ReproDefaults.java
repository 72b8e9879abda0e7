/*
 * Provides one shared EventBus subclass, reachable only through INSTANCE.
 */
package repro;

import app.events3.EventBus;

public final class ReproDefaults extends EventBus {

    public static final ReproDefaults INSTANCE = new ReproDefaults();

    private ReproDefaults() {
    }
}
