package app.session3;

import app.logging.Logger;
import app.model.SessionModel;
import app.prefs.ConfigurationProvider;
import app.prefs.Counter;
import app.session.Session;
import app.sdk.di.ServiceLocator;
import app.netlog.NetworkLogCacheAdapter;
import app.datasync.DataSyncManager;
import app.task.Task;
import app.task.TaskRunner;

import com.instabug.apm.APMPlugin;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Session starts and ends are both submitted through taskRunner, then run on ioExecutor, so an end
 * submitted after a start runs after it.
 */
public class SessionRepositoryImpl implements SessionRepository {

    private final TaskRunner taskRunner;

    private final ConfigurationProvider cache;

    private final NetworkLogCacheAdapter store;

    private final Counter reporter;

    private final Logger logger;

    private final Executor ioExecutor;

    /**
     * The last start handed on; cleared when a session ends.
     */
    private Runnable pendingStart;

    public SessionRepositoryImpl(ConfigurationProvider cache, Counter reporter, NetworkLogCacheAdapter store, TaskRunner taskRunner, Logger logger) {
        this.cache = cache;
        this.reporter = reporter;
        this.store = store;
        this.taskRunner = taskRunner;
        this.logger = logger;
        this.ioExecutor = ServiceLocator.getDefaultExecutor();
    }

    /**
     * creates a task that starts a session
     *
     * @param session the session to start
     */
    private Runnable createStartTask(final Session session) {
        // The outer runnable submits a task, which hands the disk work to ioExecutor, which takes
        // APMPlugin.lock.
        return new Runnable() {
            @Override
            public void run() {
                taskRunner.submit(new Task() {
                    @Override
                    public void run() {
                        ioExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (APMPlugin.lock) {
                                    // Checked here, after the ends queued before this start, and under
                                    // the lock, as two starts can be on their way.
                                    if (getCurrentSession() == null) {
                                        setCurrentSession(store.createSessionModel(session));
                                        SessionModel sessionStarted = getCurrentSession();
                                        if (sessionStarted != null) {
                                            // Runs after the new session is stored, so
                                            // deleteOldSessions counts it against the limit.
                                            handleFirstSession(sessionStarted);
                                            reportPendingDurations();
                                            // Notify listeners about the new session
                                            SessionModel previousSessionModel = store.findByUuid(sessionStarted.getId());
                                            SessionListeners.notifyNewSession(sessionStarted, previousSessionModel);
                                        }
                                    } else {
                                        logger.warn("Attempted to start session while another session is already running. Skipping..");
                                    }
                                }
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Volatile so getCurrentSessionId can read it without taking the monitor.
     */
    private volatile SessionModel currentSession;

    private synchronized void setCurrentSession(SessionModel session) {
        currentSession = session;
    }

    /**
     * notifies the data sync manager that a session ended, unless it is a V3 session
     *
     * @param endedSession skeleton of the ended session
     */
    private void exportSession(final SessionModel endedSession) {

        // V3 sessions are not reported to the data sync manager.
        if (endedSession.getVersion().equals("V3"))
            return;

        DataSyncManager dataSyncManager = ServiceLocator.getDataSyncManager();
        if (dataSyncManager != null) {
            dataSyncManager.onSessionEnded(endedSession.getId());
        }
    }

    @Override
    public String getCurrentSessionId() {
        // Read once into a local so a concurrent end cannot null it between the check and the use.
        SessionModel session = currentSession;
        return session != null ? session.getSessionKey() : null;
    }

    @Override
    public SessionModel getSession(String sessionId) {
        return store.findSession(sessionId);
    }

    @Override
    public List getAllSessions() {
        return store.getAllSessions();
    }

    @Override
    public void deleteSessions(List sessions) {
        store.deleteSessions(sessions);
    }

    @Override
    public String getSessionIdByUuid(String sessionUuid) {
        // A null uuid returns null without querying the store.
        if (sessionUuid != null) {
            SessionModel APMSession = store.findByUuid(sessionUuid);
            if (APMSession != null) {
                return APMSession.getId();
            }
        }
        return null;
    }

    @Override
    public void setMaxSessions(int maxSessions) {
        store.setMaxSessions(maxSessions);
    }

    /**
     * stops the current session
     *
     * @param dropReason reason for dropping the session, if it should be dropped
     */
    @Override
    public void endSession(final int dropReason) {
        taskRunnerEndSession(dropReason);
    }

    /**
     * it removes the session pending start and submits a task to end the current session
     *
     * @param dropReason reason for dropping the session, if it should be dropped
     */
    private void taskRunnerEndSession(final int dropReason) {
        taskRunner.submit(new Task() {
            @Override
            public void run() {
                // On ioExecutor, after the starts handed to it before this end: the session one of
                // them started is the one to end.
                ioExecutor.execute(this::endNow);
            }

            private void endNow() {
                // Clearing this lets the next startSession create a new start task.
                pendingStart = null;
                SessionModel session = getCurrentSession();
                if (session != null) {

                    // Duration comes from the monotonic clock; e.g. 2,500,000,000 ns becomes
                    // 2,500,000 µs.
                    long durationNanos = System.nanoTime() - session.getStartNanoTime();
                    long durationMicros = TimeUnit.NANOSECONDS.toMicros(durationNanos);
                    // A fresh model is built for the ended session with the measured duration and
                    // dropReason; the last argument is -1.
                    final SessionModel endedSession = new SessionModel(
                            session.getId(),
                            session.getSessionKey(),
                            session.getOs(),
                            session.getAppVersion(),
                            session.getUuid(),
                            durationMicros, //duration
                            session.getStartTimestampMicros(),
                            session.getStartNanoTime(),
                            session.getVersion(),
                            dropReason,
                            -1
                    );
                    // Cleared before the save is queued so a new start can begin while the ended
                    // session is still being written.
                    setCurrentSession(null);

                    ioExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            store.saveSession(endedSession);
                        }
                    });

                    exportSession(endedSession);
                    logger.info("Ending session #" + endedSession.getId());
                } else {
                    logger.warn("Attempted to end session without calling start");
                }
                // Runs whether or not a session was active.
                cache.storeAttachments(System.currentTimeMillis());
            }
        });
    }

    /**
     * Called when a session gets started; acts only on the first session.
     */
    public void handleFirstSession(SessionModel session) {
        // Only the session whose id is "1" dismisses the reporter.
        if ("1".equals(session.getId()) && reporter != null) {
            reporter.dismiss();
        }
    }

    @Override
    public List filterSessions(List sessions) {
        return store.filterSessions(sessions);
    }

    /**
     * starts a new session
     *
     * @param session the session to start
     */
    @Override
    public void startSession(Session session) {
        // Whether a session is current is decided where the start runs (createStartTask), after the
        // ends queued before it: an end still queued here would have this start skipped for good.
        if (cache.isSessionEnabled()) {

            pendingStart = createStartTask(session);

            if (cache.isSessionEnabled()) {
                pendingStart.run();
            }
        }
    }

    @Override
    public synchronized SessionModel getCurrentSession() {
        return currentSession;
    }

    /**
     * Deletes the exceeding sessions according to the maximum allowed session count
     * and passes the number of deleted sessions to the reporter.
     */
    public void reportPendingDurations() {
        // The limit check is skipped when the reporter is absent or session limits are off.
        if (reporter != null && cache != null && cache.isSessionLimitEnabled()) {
            int maxSessions = cache.getMaxSessions();

            final int deletedCount = store.deleteOldSessions(maxSessions);

            // The counter is set only when something was actually deleted.
            if (deletedCount > 0) {
                // Update the limit exceeded counter
                reporter.setCount(deletedCount);
            }
        }
    }

    @Override
    public void saveSessions(List sessions, int APMStates) {
        store.saveSessions(sessions, APMStates);
    }

}
