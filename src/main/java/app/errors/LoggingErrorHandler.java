/*
 * Reports each exception by passing the literal IBG-Core, the exception's simple class name and
 * the exception itself to InstabugLog.error.
 */
package app.errors;

import app.config2.InstabugLog;

public class  LoggingErrorHandler implements ErrorHandler {

    private final String tag;

    public LoggingErrorHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public void handle(Exception exception) {

        InstabugLog.error("IBG-Core", exception.getClass().getSimpleName(), exception);
    }
}
