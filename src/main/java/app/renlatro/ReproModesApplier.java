/*
 * Maps the integer under key 6 of a modes map onto the two repro switches of the analytics handler
 * config.
 */
package app.renlatro;

import app.repro.ReproModeConfig;
import app.repro.ReproModesConsumer;

import providers.ServiceProvider;

import java.util.Map;

public final class ReproModesApplier implements ReproModesConsumer {
    @Override
    public void applyModes(Map modesMap) {
        // A missing key leaves both switches unchanged. A value of 1 enables extended only, 2 or
        // more enables both, and 0 or a negative value disables both.
        Integer mode = (Integer)modesMap.get(6);
        if (mode != null) {
            int value = mode.intValue();
            ReproModeConfig config = ServiceProvider.getAnalyticsHandler();
            config.setExtendedReproEnabled(value > 0);
            config.setBasicReproEnabled(value > 1);
        }
    }
}
