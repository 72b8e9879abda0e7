package app.logging;

import app.config2.InstabugLog;
import app.prefs.ConfigurationProvider;

/**
 * The APM logger: writes under the APM tag through the SDK's log; the calls that logging.Logger
 * has as statics (debug, warn, logError ...) are those, under its tag.
 */
public class Logger extends logging.Logger {
    /**
     * Every call here writes under this tag, and the superclass is given the same tag, so both
     * kinds of log line group together.
     */
    private static final String TAG = "IBG-APM";

    /**
     * The provider is not kept or read; the logger's behaviour does not depend on it.
     */
    public Logger(ConfigurationProvider configurationProvider) {
        super(TAG);
    }



    public void info(String message) {
        InstabugLog.info(TAG, message);
    }



    public void logMessage(String message) {
        InstabugLog.log(TAG, message);
    }


    public void warning(String message) {
        InstabugLog.warn(TAG, message);
    }

    public void logWarning(String message) {
        InstabugLog.logWarning(TAG, message);
    }

    public void error(String message) {
        InstabugLog.error(TAG, message);
    }

    /**
     * Both overloads of e go to the same error call as error.
     */
    public void e(String message) {
        InstabugLog.error(TAG, message);
    }

    public void e(String message, Throwable throwable) {
        InstabugLog.error(TAG, message, throwable);
    }

    public void logError(String message) {
        InstabugLog.logError(TAG, message);
    }


}
