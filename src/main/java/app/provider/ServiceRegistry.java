package app.provider;

import app.config.SdkFacade;
import app.repro.ReproConfig;

import attachments.AttachmentRegistry;
import app.config.SdkSettings;
import app.report.core.DetectionListener;

import com.instabug.library.SessionManager;

import diskcache.DiskCacheProvider;

import logging.Logger;

import repro.ReproEventSource;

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
        return new DiskCacheProvider() {
            @Override
            public boolean isSessionRecordingEnabled() {
                return SdkFacade.getInstance().isScreenRecordingEnabled();
            }

            @Override
            public boolean isReproScreenshotsEnabled() {
                return getConfigService().isReproScreenshotsEnabled();
            }

            @Override
            public boolean isRensaFenEnabled() {
                return getConfigService().isRensaFenEnabled();
            }
        };
    }

    /** The repro steps of the SDK's reports: on with the repro-steps feature, screenshots as the app set them. */
    public static ReproConfig getConfigService() {
        return new ReproConfig() {
            @Override
            public boolean isReproScreenshotsEnabled() {
                return isRensaFenEnabled() && SdkFacade.getInstance().isRensaFenEnabled();
            }

            @Override
            public boolean isRensaFenEnabled() {
                return AttachmentRegistry.isFeatureEnabled("REPRO_STEPS");
            }
        };
    }

    /** The repro-steps pipeline's source of settings changes; the pipeline reads the settings when it runs, so a change needs no work here. */
    public ReproEventSource getSettingsProvider() {
        return configuration -> Logger.logDebug("Repro settings changed: " + configuration);
    }

    public SdkSettings getSdkSettings() {
        return SdkSettings.getInstance();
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
