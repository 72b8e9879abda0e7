/*
 * Maps integer type codes to the ReproConfig that governs them, and turns a config into the status
 * code that StateUtils stores.
 */
package app.state2;

import app.provider.ServiceRegistry;
import app.repro.ReproConfig;


import providers.ServiceProvider;

public abstract class TypeMapper {
    // 3 when screenshots are enabled, 1 when only steps are, 0 otherwise
    public static final int getTypeCode(ReproConfig config) {
        if (config != null) {
            if (config.isReproScreenshotsEnabled()) {
                return 3;
            }
            if (config.isRensaFenEnabled()) {
                return 1;
            }
        }
        return 0;
    }

    public static final ReproConfig getTypeForCode(int code) {
        // Code 6 uses the disk cache provider, 32 the analytics handler, and 8, 16 and 64 the
        // config service; any other code returns null, which getTypeCode turns into 0.
        if (code != 6) {
            if (code != 8) {
                if (code != 16) {
                    if (code != 32) {
                        if (code != 64) {
                            return null;
                        }
                        return ServiceRegistry.getConfigService();
                    }
                    return ServiceProvider.getAnalyticsHandler();
                }
                return ServiceRegistry.getConfigService();
            }
            return ServiceRegistry.getConfigService();
        }
        return ServiceRegistry.getDiskCacheProvider();
    }
}
