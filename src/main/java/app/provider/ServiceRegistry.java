package app.provider;

import app.config.SdkFacade;
import app.report.core.DetectionListener;

import com.instabug.library.SessionManager;

import diskcache.DiskCacheProvider;

import logging.Logger;

/**
 * The crash layer's registry of shared parts; so far the limits that crash and ANR reports keep.
 */
public final class ServiceRegistry {
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private static final ReportProvider reportProvider = new ReportProvider();

    private ServiceRegistry() {
    }

    public static ReportProvider getReportProvider() {
        return reportProvider;
    }

    /** Told of each detected report: it logs it. */
    public DetectionListener getNetworkProvider() {
        return type -> Logger.logDebug(type + " detected");
    }

    /** Screen recording goes with reports when the app turned it on. */
    public static DiskCacheProvider getDiskCacheProvider() {
        return () -> SdkFacade.getInstance().isScreenRecordingEnabled();
    }

    public SessionManager getInstabugSettings() {
        return SessionManager.INSTANCE;
    }

    /** How many threads a report lists, and how many frames each thread keeps. */
    public static final class ReportProvider {
        public int getMaxThreads() {
            return 200;
        }

        public int getMaxFrames() {
            return 200;
        }
    }
}
