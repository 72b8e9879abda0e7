/*
 * Serves as the Factory that maps a ScreenType argument to a fresh native screen-loading handler.
 */
package app.screen;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.ConfigurationProvider;
import app.sdk.di.Provider;

import app.factory.Factory;

import app.screenrepo.ScreenType;

import logging.Logger;

import java.util.concurrent.Executor;

/**
 * Builds one NativeScreenLoadingHandler per screen type, sharing this factory's executor, main-thread
 * handler provider, configuration and logger.
 */
public final class ScreenLoadingHandlerFactory implements Factory {
    private final Executor executor;
    private final Provider mainThreadHandlerProvider;
    private final ConfigurationProvider configurationProvider;
    private final Logger logger;

    /**
     * Each dependency is null-checked and kept for every handler this factory creates.
     */
    public ScreenLoadingHandlerFactory(Executor executor,
                                       Provider mainThreadHandlerProvider,
                                       ConfigurationProvider configurationProvider,
                                       Logger logger) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(mainThreadHandlerProvider, "mainThreadHandlerProvider");
        Intrinsics.checkNotNullParameter(configurationProvider, "configurationProvider");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.executor = executor;
        this.mainThreadHandlerProvider = mainThreadHandlerProvider;
        this.configurationProvider = configurationProvider;
        this.logger = logger;
    }


    /**
     * Builds a new handler on each call and caches nothing, so two calls with the same type give
     * two distinct handlers; a null type throws.
     */
    public NativeScreenLoadingHandler createHandler(ScreenType screenType) {
        Intrinsics.checkNotNullParameter(screenType, "type");
        return new NativeScreenLoadingHandler(executor, mainThreadHandlerProvider, configurationProvider, screenType, logger);
    }

    @Override
    public Object create(Object arg) {
        return createHandler((ScreenType) arg);
    }
}
