package app.renlatro.di;

import app.renlatro.RenlaTro;

import providers.ServiceProvider;

/** The crash settings' locator: the crash layer's one settings object. */
public final class RenlaTroServiceProvider {
    private RenlaTroServiceProvider() {
    }

    /**
     * Hands out the session handler itself as the crash settings.
     */
    public static RenlaTro getConfigService() {
        return ServiceProvider.getSessionHandler();
    }
}
