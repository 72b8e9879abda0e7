/*
 * Validates a flow attribute in a fixed order and stops at the first failure. The flow name, read
 * from getKey, goes to the injected validator. The attribute key, read from getValue, must then be
 * non-blank and short. The optional value, read from getExtra, must be non-blank and short when
 * present. Each failure after the flow-name check logs one message tagged with API; any logging
 * for the flow-name check is left to the injected validator.
 */
package validation;

import app.flow.model.FlowAttribute;
import app.functional.Predicate;
import app.logging.Logger;
import apm.flow.messages.FlowLogMessages;

/**
 * A flow attribute is usable when its flow's name is, and its key is not empty and at most
 * 30 characters; a value, when given, is not empty and at most 60 characters.
 */
public final class LoggingPredicate implements Predicate {
    public static final int MAX_KEY_LENGTH = 30;
    public static final int MAX_VALUE_LENGTH = 60;
    private static final String API = "setFlowAttribute";

    private final Predicate flowNameValidator;
    private final Logger logger;

    public LoggingPredicate(Predicate flowNameValidator, Logger logger) {
        this.flowNameValidator = flowNameValidator;
        this.logger = logger;
    }

    @Override
    public boolean test(Object input) {
        // Input that is not a FlowAttribute throws ClassCastException here; null passes the cast
        // and is refused below.
        FlowAttribute attribute = (FlowAttribute) input;
        if (attribute == null || !flowNameValidator.test(attribute.getKey())) {
            return false;
        }
        String key = attribute.getValue() == null ? null : attribute.getValue().trim();
        if (key == null || key.isEmpty()) {
            FlowLogMessages.logEmptyAttributeKey(logger, API);
            return false;
        }
        // Length is measured after trimming: " abc " counts as 3, and 31 characters of text are
        // refused.
        if (key.length() > MAX_KEY_LENGTH) {
            FlowLogMessages.logAttributeKeyTooLong(logger, API, key);
            return false;
        }
        String value = attribute.getExtra();
        // A null value is allowed, but one made only of whitespace is refused.
        if (value != null && value.trim().isEmpty()) {
            FlowLogMessages.logEmptyAttributeValue(logger, API, key);
            return false;
        }
        // Also measured after trimming: 61 characters fail and 60 pass.
        if (value != null && value.trim().length() > MAX_VALUE_LENGTH) {
            FlowLogMessages.logAttributeValueTooLong(logger, API, key);
            return false;
        }
        return true;
    }
}
