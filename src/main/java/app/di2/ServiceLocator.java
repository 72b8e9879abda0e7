/*
 * Hands out report stores, consent presenters and stores, polling settings and screen-capture
 * registration through static methods. Some getters create their object on the first call, keep it
 * in a static field and return that instance afterwards; others make a new object on each call or
 * forward to singletons and to app.services.ServiceLocator, which is written in full because this
 * class has the same simple name. Cached objects are built from one another, so calling
 * getUserConsentService, for example, also creates and caches the user consent store.
 */
package app.di2;

import feedback.data.FallbackReportDao;
import feedback.data.ReportDao;
import feedback.data.ReportDaoImpl;
import feedback.data.ReportRepository;

import app.analytics.ReproAnalyticsCollector;
import app.capture.ActivityCallbackRegistrar;
import app.capture.ScreenCaptureListener;
import app.capture.ScreenCaptureRegistrar;
import app.logging.WatcherRegistry;
import app.proactive.ConfigListener;
import app.proactive.ProactiveConfigApplier;
import app.proactive.ProactiveReportingConfig;
import app.proactive.ProactiveReportingConfigProvider;

import com.instabug.bug.BugReportManager;
import com.instabug.bug.userConsent.ConsentManager;
import com.instabug.bug.userConsent.UserConsentStore;
import com.instabug.bug.userConsent.SettingsUserConsentStore;
import com.instabug.bug.userConsent.UserConsentCopier;
import com.instabug.bug.userConsent.UserConsentsManager;
import com.instabug.bug.userConsent.DefaultUserConsentsManager;
import com.instabug.library.ReproScreenshotsDirectory;
import com.instabug.library.SdkAppContext;
import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.util.TaskDebouncer;

import app.config.SdkFacade;

import app.events.EventSettings;
import app.events.EventSettingsImpl;

import feedback.model.Report;

import java.io.File;
import java.util.function.Supplier;

import repro.ReproEventSource;

import soltadex.SoltaDexPresenter;

import userconsent.BugReportPresenterBase;
import userconsent.ConsentPresenterFactory;
import userconsent.ConsentView;
import userconsent.PresenterFactory;

import app.polling.PollingConfig;
import app.polling.PollingConfigImpl;
import app.polling.PollingStore;
import app.polling.PollingStoreImpl;

public abstract class ServiceLocator {
    /**
     * Each cache stays null until its getter first runs; the field names do not follow the
     * getters, for example pollingStore is filled by getConsentStore and pollingConfig by
     * getUserConsentService.
     */
    private static ReportDao primaryStore;
    private static ReportDao secondaryStore;
    private static ReportRepository sessionManager;
    private static UserConsentStore consentStore;
    private static PresenterFactory consentManager;
    private static ReproAnalyticsCollector pollingStore;
    private static UserConsentsManager pollingConfig;
    private static EventSettings fileLogger;
    private static ActivityCallbackRegistrar sessionProvider;

    public static ReportDao getPrimaryStore() {
        if (primaryStore == null) {
            primaryStore = new ReportDaoImpl();
        }
        return primaryStore;
    }

    /**
     * Returns a new presenter for the given view from the cached ConsentPresenterFactory, which is
     * itself built around the shared UserConsentsManager from getUserConsentService.
     */
    public static BugReportPresenterBase createNetworkLog(ConsentView consentView) {
        PresenterFactory consentService = getConsentService();
        return consentService.createPresenter(consentView);
    }

    /**
     * Builds a new SoltaDexPresenter on each call, sharing the same UserConsentsManager that the
     * factory behind createNetworkLog uses.
     */
    public static BugReportPresenterBase getSoltaDexPresenter(ConsentView consentView) {
        return new SoltaDexPresenter(consentView, getUserConsentService());
    }

    /**
     * The folder of the report being written, where its visited screens' screenshots are kept;
     * null while none is.
     */
    public static Supplier<File> getScreenshotsDirProvider() {
        // The supplier looks up the current report on each get, not when the supplier was made, so
        // one supplier follows whichever report is current at that moment.
        return () -> {
            Report report = BugReportManager.getInstance().getCurrentReport();
            return report == null ? null : ReportDaoImpl.attachmentsDirectory(SdkAppContext.getApplicationContext(), report.getId());
        };
    }

    public static ReportRepository getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new ReportRepository();
        }
        return sessionManager;
    }

    public static ReportDao getSecondaryStore() {
        if (secondaryStore == null) {
            secondaryStore = new FallbackReportDao();
        }
        return secondaryStore;
    }

    public static ReproAnalyticsCollector getConsentStore() {
        if (pollingStore == null) {
            pollingStore = new ReproAnalyticsCollector(app.services.ServiceLocator.getSessionCache(), getPollingConfig());
        }
        return pollingStore;
    }

    /**
     * Neither of these two getters caches anything here; each returns the implementation's
     * INSTANCE.
     */
    public static PollingStore getPollingStore() {
        return PollingStoreImpl.INSTANCE;
    }

    public static PollingConfig getPollingConfig() {
        return PollingConfigImpl.INSTANCE;
    }

    /**
     * Unlike the cached getters, returns a fresh DefaultConsentManager on each call.
     */
    public static ConsentManager getConsentManager() {
        return new com.instabug.bug.userConsent.DefaultConsentManager();
    }

    public static EventSettings getFileLogger() {
        if (fileLogger == null) {
            // Built on ProactiveReportingConfig.INSTANCE, obtained through getDeviceInfo.
            fileLogger = new EventSettingsImpl(getDeviceInfo());
        }
        return fileLogger;
    }

    public static WatcherRegistry getSessionProvider() {
        return app.services.ServiceLocator.getDhExecutor();
    }

    /**
     * Returns a new NetworkManager on every call, so callers do not share one.
     */
    public static NetworkManager createNetworkManager() {
        return new NetworkManager();
    }

    public static ConfigListener getLogger() {
        return ProactiveConfigApplier.INSTANCE;
    }

    public static ProactiveReportingConfigProvider getDeviceInfo() {
        return ProactiveReportingConfig.INSTANCE;
    }

    private static PresenterFactory getConsentService() {
        if (consentManager == null) {
            consentManager = new ConsentPresenterFactory(getUserConsentService());
        }
        return consentManager;
    }

    public static ReproEventSource getNetworkLogs() {
        return app.services.ServiceLocator.getRequestHandlers();
    }

    public static ReproScreenshotsDirectory getEventSettings() {
        return app.services.ServiceLocator.getInstabugConfig();
    }

    /**
     * Can return null: it stays null until both the library check and the SDK's enabled state pass.
     * A failed check is retried on the next call, but once created the instance is kept even if the
     * SDK is later disabled.
     */
    public static ActivityCallbackRegistrar getPollingUpdater() {
        if (sessionProvider == null
                && com.instabug.library.PlatformChecks.Version.requiresMediaProjectionPermission()
                && SdkFacade.isEnabled()) {
            // Because the null check comes first, the platform and SDK checks are no longer
            // evaluated once an instance exists.
            sessionProvider =
                    new ScreenCaptureRegistrar(
                            new ScreenCaptureListener(app.services.ServiceLocator.getContract()));
        }
        return sessionProvider;
    }

    /**
     * Each caller gets its own debouncer, so no debounce state is shared between callers.
     */
    public static TaskDebouncer createDebouncer() {
        return new TaskDebouncer(3000L);
    }

    public static UserConsentStore getUserConsentStore() {
        if (consentStore == null) {
            consentStore = new SettingsUserConsentStore(getPollingConfig());
        }
        return consentStore;
    }

    public static UserConsentsManager getUserConsentService() {
        if (pollingConfig == null) {
            // Built from the cached consent store and a new UserConsentCopier, both wired to the
            // same PollingConfigImpl singleton, which is also passed in directly.
            pollingConfig =
                    new DefaultUserConsentsManager(
                            getUserConsentStore(),
                            new UserConsentCopier(getPollingConfig()),
                            getPollingConfig());
        }
        return pollingConfig;
    }
}
