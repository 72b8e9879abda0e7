/*
 * Keeps the bug-reporting locale in the single enum instance's field and answers each repro
 * question afresh from the SDK's settings, caching none of them.
 */
package app.polling;

import app.config.SdkFacade;
import app.provider.ServiceRegistry;

/** The process's fetch state, in memory; the repro settings as the SDK's settings say. */
public enum PollingConfigImpl implements PollingConfig {
    INSTANCE;

    /**
     * Volatile so a locale set on one thread is seen by readers on others; null until first set.
     */
    private volatile String locale;

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public boolean isReproEnabled() {
        return ServiceRegistry.getConfigService().isRensaFenEnabled();
    }

    @Override
    public boolean isReproScreenshotsEnabled() {
        return ServiceRegistry.getConfigService().isReproScreenshotsEnabled();
    }

    @Override
    public boolean isNetworkEnabled() {
        return SdkFacade.getInstance().isNetworkMonitoringEnabled();
    }

    @Override
    public boolean isScreenshotAnalyticsEnabled() {
        return SdkFacade.getInstance().isAnalyticsEnabled();
    }

    @Override
    public int getReproMode() {
        // Follows the repro-steps switch: on gives 2, off gives 1.
        return isReproEnabled() ? 2 : 1;
    }
}
