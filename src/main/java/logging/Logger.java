package logging;

import app.config2.InstabugLog;

/**
 * A logger handed to the classes that log through it; it writes under its tag.
 */
public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(String message, Throwable throwable) {
        InstabugLog.error(tag, message, throwable);
    }
}
