package eventbus;

import app.events3.EventBus;

/**
 * The app's state changes (foreground, background) as the APM follows them.
 */
public final class AppStateEventBus extends EventBus {
    public static final AppStateEventBus INSTANCE = new AppStateEventBus();

    private AppStateEventBus() {
    }
}
