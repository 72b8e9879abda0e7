package validation;

import app.logging.Logger;
import app.prefs.ConfigurationProvider;
import config.AppFlowConfiguration;

/**
 * Lets setting a flow's attribute through while the APM and app flows are on.
 */
public final class SetFlowAttributePredicate extends FlowNamePredicate {
    /**
     * Adds no checks: it refuses exactly when FlowNamePredicate does, naming apiName in the
     * messages.
     */
    public SetFlowAttributePredicate(String apiName, ConfigurationProvider apmConfiguration,
                                     AppFlowConfiguration flowConfiguration, Logger logger) {
        super(apiName, apmConfiguration, flowConfiguration, logger);
    }
}
