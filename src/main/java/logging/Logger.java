package logging;

import app.config2.InstabugLog;

/**
 * A logger handed to the classes that log through it; it writes under its tag.
 */
public class Logger {
    private static final Logger LOGGER = new Logger("IBG-Core");
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /** The SDK's logger, under the core tag. */
    public static Logger getLogger() {
        return LOGGER;
    }

    public void i(String message) {
        InstabugLog.info(tag, message);
    }

    public void logException(String message, Throwable throwable) {
        InstabugLog.error(tag, message, throwable);
    }

    public void log(String message, Throwable throwable) {
        InstabugLog.error(tag, message, throwable);
    }
}
