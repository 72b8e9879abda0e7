package validation;

import app.logging.Logger;
import app.functional.Predicate;
import apm.flow.messages.FlowLogMessages;

/**
 * A flow's name is usable when something is left of it once trimmed.
 */
public final class ActiveFlowPredicate implements Predicate {
    private final Logger logger;

    public ActiveFlowPredicate(Logger logger) {
        this.logger = logger;
    }

    @Override
    public boolean test(Object name) {
        // Null, empty and whitespace-only names are refused, and each refusal is logged as a
        // failed flow creation.
        if (name == null || name.toString().trim().isEmpty()) {
            FlowLogMessages.logFlowCreationFailed(logger);
            return false;
        }
        return true;
    }
}
