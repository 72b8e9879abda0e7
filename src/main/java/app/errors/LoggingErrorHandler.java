package app.errors;

import app.config2.SdkLogger;

public class  LoggingErrorHandler implements ErrorHandler {

    private final String tag;

    /**
     * The tag is stored but handle always logs under "IBG-Core".
     */
    public LoggingErrorHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public void handle(Exception exception) {

        SdkLogger.logError("IBG-Core", exception.getClass().getSimpleName(), exception);
    }
}
