/*
 * Lets a screen's loading be ended only while the configuration has screen loading on; otherwise
 * it logs the screen with the reason and answers false. The setting is read on every test, so a
 * change takes effect at the next call.
 */
package datacollection;

import app.functional.Predicate;
import app.logging.Logger;
import app.prefs.ConfigurationProvider;

/**
 * Whether a screen's loading may still be ended: while screen loading is on.
 */
public final class ActiveDataCollector implements Predicate {
    private final ConfigurationProvider configuration;
    private final Logger logger;

    public ActiveDataCollector(ConfigurationProvider configuration, Logger logger) {
        this.configuration = configuration;
        this.logger = logger;
    }

    @Override
    public boolean test(Object screen) {
        if (!configuration.isScreenLoadingEnabled()) {
            logger.logMessage("Screen loading of " + screen + " isn't ended: screen loading is off");
            return false;
        }
        return true;
    }
}
