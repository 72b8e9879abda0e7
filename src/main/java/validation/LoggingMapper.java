/*
 * Normalises a flow name by trimming it and cutting it to its first MAX_NAME_LENGTH characters,
 * logging the cut name whenever a cut happens.
 */
package validation;

import app.functional.Mapper;
import app.logging.Logger;
import apm.flow.messages.FlowLogMessages;

/**
 * A flow's name trimmed, and cut to 150 characters (logged when it is).
 */
public final class LoggingMapper implements Mapper {
    public static final int MAX_NAME_LENGTH = 150;

    private final Logger logger;

    public LoggingMapper(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Object map(Object input) {
        // Null passes through as null instead of failing on toString.
        if (input == null) {
            return null;
        }
        // Trimming comes first, so outer spaces don't count: 150 characters with a space at each
        // end come out as 150 characters, with no log.
        String name = input.toString().trim();
        if (name.length() > MAX_NAME_LENGTH) {
            name = name.substring(0, MAX_NAME_LENGTH);
            FlowLogMessages.logFlowNameTruncated(logger, name);
        }
        return name;
    }
}
