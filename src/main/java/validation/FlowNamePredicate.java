/*
 * Gates a flow API call on two switches, the APM configuration and then the app-flow
 * configuration; the tested object is ignored. Each refusal logs a message naming the API given to
 * the constructor, and SetFlowAttributePredicate reuses these checks under its own API name.
 */
package validation;

import app.logging.Logger;
import app.functional.Predicate;
import app.prefs.ConfigurationProvider;
import apm.flow.messages.FlowLogMessages;
import config.AppFlowConfiguration;

/**
 * Lets a flow call through while the APM and app flows are on; logs why it is refused otherwise.
 */
public class FlowNamePredicate implements Predicate {
    private final String apiName;
    private final ConfigurationProvider apmConfiguration;
    private final AppFlowConfiguration flowConfiguration;
    /**
     * Protected so that subclasses can log through the same logger.
     */
    protected final Logger logger;

    public FlowNamePredicate(String apiName, ConfigurationProvider apmConfiguration,
                             AppFlowConfiguration flowConfiguration, Logger logger) {
        this.apiName = apiName;
        this.apmConfiguration = apmConfiguration;
        this.flowConfiguration = flowConfiguration;
        this.logger = logger;
    }

    @Override
    public boolean test(Object ignored) {
        // Checked first, so when both switches are off only the APM message is logged.
        if (!apmConfiguration.isEnabled()) {
            FlowLogMessages.logApmNotEnabled(logger, apiName);
            return false;
        }
        if (!flowConfiguration.isEnabled()) {
            FlowLogMessages.logFeatureDisabled(logger, apiName);
            return false;
        }
        return true;
    }
}
