package com.instabug.crash;

import android.content.Context;

import app.config.SdkFacade;
import app.crash.report.CrashReporter;
import app.events2.CrashDataKey;
import app.events2.EventDispatcher;
import app.report.core.ReportLifecycle;
import app.session.SessionStateManager;

import com.instabug.library.core.plugin.Plugin;

import concurrent.DbExecutor;

import logging.Logger;

import parsing.CrashParser;

import providers.ServiceProvider;

import rallator.RallaTorSyncer;

/**
 * Crash and ANR reporting: runs the crash layer's report plugins (providers.ServiceProvider's
 * default list: early crashes, the ANR watchdog, background ANRs ...) through their lifecycle and
 * hands them the SDK's events, sends the full crash reports kept from before, and installs the
 * handler that saves an uncaught exception the moment it happens (the full report once the SDK has
 * started, the early crash's before), before the handler installed before it takes it.
 */
public class CrashPlugin extends Plugin {
    /** The plugins' first step takes the application's context (the ANR delegate keeps it and reads its settings there). */
    @Override
    public void init(Context context) {
        super.init(context);
        // The crash uploads' rate-limit window of this process starts here.
        SessionStateManager.reset();
        for (ReportLifecycle plugin : ServiceProvider.getDefaultPlugins()) {
            plugin.stopWithContext(getAppContext());
        }
    }

    @Override
    public void start(Context context) {
        for (ReportLifecycle plugin : ServiceProvider.getDefaultPlugins()) {
            plugin.startWithContext(getAppContext());
            plugin.start();
            EventDispatcher.subscribe(event -> plugin.onEvent((CrashDataKey) event));
        }
        // The crashes kept from before (not sent, or their files not yet) go now.
        DbExecutor.getNamedExecutor("crashes-sync").execute(StoredCrashes::send);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                CrashParser parser = new CrashParser(new CrashParser.ThreadsStrategy.CrashedThread(thread),
                        new CrashParser.ErrorStrategy.FromThrowable(throwable, null, 2, null), thread, null, 0, 0, 56, null);
                // Once the SDK has started, the full report; before, the early crash's.
                (SdkFacade.isStarted() ? new CrashReporter.Factory().create() : new RallaTorSyncer.Factory().create())
                        .handleCrash(parser, getAppContext());
            } catch (Throwable e) {
                Logger.logError("Couldn't save the crash", e);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
