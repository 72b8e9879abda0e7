package locator;

import app.providers.BackgroundStateProvider;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.p_2;

import java.util.concurrent.Executor;

import concurrent.DbExecutor;
import providers.DataProvider;
import rating.RatingState;
import rating.SessionConfigurations;
import rating.dialog.RatingDialogHandler;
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
    private static final SdkDataProvider dataProvider = new SdkDataProvider();
    private static p_2 syncJob;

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

    public static BatchingCache getBatchingCache() {
        return SessionsCache.getInstance();
    }

    public static RatingState getRatingState() {
        return SessionConfigurations.getInstance();
    }

    /** The job that sends the sessions ready for sync. */
    public static synchronized p_2 getClockSource() {
        if (syncJob == null) {
            syncJob = new SessionsSyncJob(SessionsCache.getInstance(), new NetworkManager(), SessionConfigurations.getInstance());
        }
        return syncJob;
    }

    public static Executor getExecutor() {
        return DbExecutor.getNamedExecutor("session-batching");
    }

    /** The filter of the sessions sent before their batch is full (those with rating data). */
    public static BatchingFilter getBatchingFilter() {
        return new RateDetectionSessionFilter(SessionsCache.getInstance());
    }

    /**
     * The rating dialog's detection: its manager comes with the rating layer; until then no dialog
     * show is recorded, so a session's rating data passes unchanged.
     */
    public static RatingDialogHandler getRatingDialogDetector() {
        return new RatingDialogHandler() {
            @Override
            public void markRatingDialogShown(long timestampUs) {
            }

            @Override
            public String applyRatingMode(long timestampMicros, String data) {
                return data;
            }

            @Override
            public void resetRatingDialog() {
            }
        };
    }

    public static final class Features {
        private Features() {
        }

        /** Whether session replay records the sessions, as the fetched features and its own switch say. */
        public static boolean isSrEnabled() {
            return app.di.ServiceLocator.INSTANCE.getExecutors().isNorlaVoEnabled();
        }
    }
}
