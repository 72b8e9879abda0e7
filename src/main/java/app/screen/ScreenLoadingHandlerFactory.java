package app.screen;

import checks.ParameterChecks;

import app.prefs.ConfigurationProvider;
import app.sdk.di.Provider;

import factory.Factory;

import screen.ScreenType;

import logging.Logger;

import java.util.concurrent.Executor;

/**
 * Builds one ScreenLoadingTracker per screen type, sharing this factory's executor, main-thread
 * handler provider, configuration and logger.
 */
public final class ScreenLoadingHandlerFactory implements Factory {
    private final Executor executor;
    private final Provider mainThreadHandlerProvider;
    private final ConfigurationProvider configurationProvider;
    private final Logger logger;

    public ScreenLoadingHandlerFactory(Executor executor,
                                       Provider mainThreadHandlerProvider,
                                       ConfigurationProvider configurationProvider,
                                       Logger logger) {
        ParameterChecks.checkNotNull(executor, "executor");
        ParameterChecks.checkNotNull(mainThreadHandlerProvider, "mainThreadHandlerProvider");
        ParameterChecks.checkNotNull(configurationProvider, "configurationProvider");
        ParameterChecks.checkNotNull(logger, "logger");
        this.executor = executor;
        this.mainThreadHandlerProvider = mainThreadHandlerProvider;
        this.configurationProvider = configurationProvider;
        this.logger = logger;
    }


    /**
     * A non-null type is required; each call returns a fresh tracker, with no caching.
     */
    public ScreenLoadingTracker createHandler(ScreenType screenType) {
        ParameterChecks.checkNotNull(screenType, "type");
        return new ScreenLoadingTracker(executor, mainThreadHandlerProvider, configurationProvider, screenType, logger);
    }

    @Override
    public Object create(Object arg) {
        // Generic Factory entry point; a non-ScreenType argument fails with ClassCastException.
        return createHandler((ScreenType) arg);
    }
}
