package locator;

import app.providers.BackgroundStateProvider;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.SessionCore;
import com.instabug.library.NetworkJob;

import app.config.SdkFacade;

import java.util.concurrent.Executor;

import concurrent.DbExecutor;
import providers.DataProvider;
import rating.RatingConfigImpl;
import rating.RatingState;
import rating.SessionConfigurations;
import rating.dialog.KeyboardDurationTrackerImpl;
import rating.dialog.KeyboardListenerProviderImpl;
import rating.dialog.RatingDialogDetection;
import rating.dialog.RatingDialogHandler;
import rating.dialog.RatingDialogListener;
import rating.dialog.RatingDialogManager;
import selvito.CacheManager;
import selvito.SessionsCache;
import session.batching.BatchingCache;
import session.batching.BatchingFilter;
import session.batching.RateDetectionSessionFilter;
import session.batching.SessionsSyncJob;

/**
 * Where the sessions' parts get their collaborators.
 */
public final class DefaultDataProvider {
    /**
     * One object serves as both DataProvider and BackgroundStateProvider, so both getters return
     * the same instance.
     */
    private static final SdkDataProvider dataProvider = new SdkDataProvider();
    private static NetworkJob syncJob;
    private static RatingDialogHandler ratingDialogDetector;
    private static RatingDialogListener ratingDialogListener;

    private DefaultDataProvider() {
    }

    public static DataProvider getDataProvider() {
        return dataProvider;
    }

    public static BackgroundStateProvider getBackgroundStateProvider() {
        return dataProvider;
    }

    public static CacheManager getSessionsCache() {
        return SessionsCache.getInstance();
    }

    /**
     * Both getters return the same sessions cache singleton, seen through two interfaces.
     */
    public static BatchingCache getBatchingCache() {
        return SessionsCache.getInstance();
    }

    public static RatingState getRatingState() {
        return SessionConfigurations.getInstance();
    }

    /** The job that sends the sessions ready for sync. */
    public static synchronized NetworkJob getClockSource() {
        if (syncJob == null) {
            syncJob = new SessionsSyncJob(SessionsCache.getInstance(), new NetworkManager(), SessionConfigurations.getInstance());
        }
        return syncJob;
    }

    public static Executor getExecutor() {
        // Each call asks DbExecutor for this name. The rating dialog's detector and listener are
        // built with it too.
        return DbExecutor.getNamedExecutor("session-batching");
    }

    /** The filter of the sessions sent before their batch is full (those with rating data). */
    public static BatchingFilter getBatchingFilter() {
        // A new filter on each call, over the shared sessions cache.
        return new RateDetectionSessionFilter(SessionsCache.getInstance());
    }

    /** The rating dialog's detector, which adds the custom store rating's mode to a session's data. */
    public static synchronized RatingDialogHandler getRatingDialogDetector() {
        if (ratingDialogDetector == null) {
            // Built once. The started check is a method reference, so it is evaluated when used
            // rather than now.
            ratingDialogDetector = new RatingDialogManager(SdkFacade::isStarted, RatingConfigImpl.INSTANCE, SessionConfigurations.getInstance(), getExecutor());
        }
        return ratingDialogDetector;
    }

    /** Measures the rating dialog's screen (and the keyboard's time over it) for the running session. */
    public static synchronized RatingDialogListener getRatingDialogListener() {
        if (ratingDialogListener == null) {
            // The running-session check is a lambda, evaluated each time it is asked, not fixed at
            // build time.
            ratingDialogListener = new RatingDialogDetection(getExecutor(), () -> SessionCore.getInstance().getRunningSession() != null, new KeyboardDurationTrackerImpl(new KeyboardListenerProviderImpl()), RatingConfigImpl.INSTANCE, SessionConfigurations.getInstance());
        }
        return ratingDialogListener;
    }

    public static final class Features {
        private Features() {
        }

        /** Whether session replay records the sessions, as the fetched features and its own switch say. */
        public static boolean isSrEnabled() {
            // Asked of the service locator on every call; nothing is cached here.
            return app.di.ServiceLocator.INSTANCE.getExecutors().isNorlaVoEnabled();
        }
    }
}
