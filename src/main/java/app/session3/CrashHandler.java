package app.session3;

import app.config.SdkFacade;
import app.config2.InstabugLog;
import app.prefs.ConfigurationProvider;
import app.sdk.di.ServiceLocator;

/**
 * A class that handles uncaught exceptions and ends the ongoing APM session if it exists.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private ConfigurationProvider config;

    private SessionRepository repository;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Constructs the CrashHandler.
     */
    public CrashHandler() {
        this.config = ServiceLocator.getSdkConfig();
        this.repository = ServiceLocator.getRequestPipeline();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * With APM enabled, this ends the running session before delegating to the handler that was
     * default at construction.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // If APM is enabled, end the running session
        if (config.isEnabled()) {
            SdkFacade.getInstance().setDebugMode(true);
            InstabugLog.log("IBG-APM", "ending APM session");
            repository.endSession(1);
        }

        // The previous default handler is captured in the constructor, so installing this handler
        // later keeps the prior crash behaviour.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
