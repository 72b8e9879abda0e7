package app.provider;

import app.analytics.AnalyticsHolder;
import app.config.SdkFacade;
import app.crash.report.CrashMetadataCallback;
import app.crashes.CrashProvider;
import app.metadata.CrashMetadata;
import app.session.incident.IncidentListener;
import app.session.incident.SessionIncidents;

import com.instabug.commons.caching.SessionCacheDirectory;

import crashreport.CrashReport;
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

    /**
     * These are made once when the class loads and shared by every caller.
     */
    private static final ReportProvider reportProvider = new ReportProvider();
    private static final CrashProvider memoryCache = new CrashProvider();
    private static final SessionCacheDirectory sessionCacheDirectory = new SessionCacheDirectory();
    private static final SessionIncidents sessionFactory = new SessionIncidents();
    private static final CrashMetadataStore sessionStore = new CrashMetadataStore();

    private ServiceRegistry() {
    }

    public static ReportProvider getReportProvider() {
        return reportProvider;
    }

    /** Told of each detected report: it logs it. */
    public DetectionListener getNetworkProvider() {
        // A new listener on each call; it only logs.
        return type -> Logger.logDebug(type + " detected");
    }

    /** Screen recording goes with reports when the app turned it on. */
    public static DiskCacheProvider getDiskCacheProvider() {
        // A new object on each call. Each answer is read when asked, so setting changes show
        // without a new provider.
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
                // Needs both the repro-steps feature and the SDK facade's flag of the same name.
                return isRensaFenEnabled() && SdkFacade.getInstance().isRensaFenEnabled();
            }

            @Override
            public boolean isRensaFenEnabled() {
                // Looked up by name on each call.
                return AttachmentRegistry.isFeatureEnabled("REPRO_STEPS");
            }
        };
    }

    /** The repro-steps pipeline, told of the ANR settings' changes. */
    public ReproEventSource getSettingsProvider() {
        // Taken from the service locator on each call and not held here.
        return app.services.ServiceLocator.getRequestHandlers();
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
            // These limits are fixed and do not come from the server's settings.
            return 200;
        }

        public int getMaxFrames() {
            return 200;
        }
    }

    /** The reports counted per type. */
    public static CrashProvider getMemoryCache() {
        return memoryCache;
    }

    /** The crash layer's session directories, one per launch. */
    public static SessionCacheDirectory getSessionCacheDirectory() {
        return sessionCacheDirectory;
    }

    /** The incidents tied to the SDK's sessions. */
    public static IncidentListener getSessionFactory() {
        return sessionFactory;
    }

    /** The screenshot analytics a report's state keeps. */
    public static AnalyticsHolder getMetadataProvider() {
        return app.services.ServiceLocator.getSessionCache();
    }

    /** Turns a sent crash into its metadata. */
    public static CrashMetadataMapper getCrashProvider() {
        return CrashMetadataMapper.INSTANCE;
    }

    /** Where the metadata of each crash the server has taken goes. */
    public static CrashMetadataStore getSessionStoreProvider() {
        return sessionStore;
    }

    public static final class CrashMetadataMapper {
        static final CrashMetadataMapper INSTANCE = new CrashMetadataMapper();

        public CrashMetadata toSessionCrash(CrashReport crash) {
            // A handled crash counts as non-fatal and an unhandled one as fatal. The crash must
            // have a state, and no extra fields are sent.
            return new CrashMetadata(crash.getTemporaryServerToken(), crash.getId(), crash.isHandled() ? "NonFatalCrash" : "FatalCrash", crash.getState().name(), java.util.Collections.emptyMap());
        }
    }

    /** Keeps the metadata of the crashes the server has taken; the app sets no callback for them, so each is logged. */
    public static final class CrashMetadataStore implements CrashMetadataCallback {
        public void store(CrashMetadata metadata) {
            // Storing only logs the metadata; nothing else keeps it.
            onMetadata(metadata);
        }

        @Override
        public void onMetadata(CrashMetadata metadata) {
            Logger.logDebug("Crash taken by the server: " + metadata);
        }
    }
}
