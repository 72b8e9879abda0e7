package com.instabug.library;

import session.SessionMapper;
import app.events2.CrashDataKey;
import app.events2.EventDispatcher;
import app.session4.InMemorySession;
import app.session4.Session;
import app.session4.SessionEvent;

import eventbus.EventBus;

import locator.DefaultDataProvider;
import providers.DataProvider;
import rating.dialog.RatingDialogData;
import rating.dialog.RatingDialogSerializer;
import session.batching.BatchingDispatcherImpl;

/**
 * The SDK's session core: startSession() starts a session (the app came to the foreground, or the developer
 * started one) and keeps it in the sessions cache; endSession() ends it, keeps it ended, and hands the
 * ended sessions to the batching dispatcher, which makes a full batch ready and starts the sync,
 * and tells the SDK's event bus that it ended, and that the next v3 session starts (which ends the
 * features' recording of this one). A start tells the event bus the new session's details. A rating
 * dialog's measurement, posted on the sessions' bus, goes into the running session.
 */
public final class SessionCore {
    /**
     * Made lazily in getInstance(), under the class lock.
     */
    private static SessionCore instance;
    private InMemorySession runningSession;
    private Session session;

    private SessionCore() {
        // The constructor subscribes, so the one instance gets every rating dialog event from then
        // on.
        EventBus.instance.subscribe(event -> {
            if (event instanceof SessionEvent.RatingDialogReadyEvent) {
                takeRatingDialogData(((SessionEvent.RatingDialogReadyEvent) event).getRatingDialogData());
            }
        });
    }

    /**
     * Synchronized with start and end, so the data can't land in a session being swapped.
     */
    private synchronized void takeRatingDialogData(RatingDialogData data) {
        // With no session running, the data is dropped, not kept for the next one.
        if (session == null) {
            return;
        }
        // Mask 8191 keeps every field but the rating dialog's detection.
        session = Session.copyWith$default(session, 0L, null, 0, null, null, null, false, null, null, 0L, null, false, false, new RatingDialogSerializer().toJson(data), 8191, null);
        // The cache row is updated too; the copy in memory alone is dropped at endSession().
        DefaultDataProvider.getSessionsCache().update(session);
    }

    public static synchronized SessionCore getInstance() {
        if (instance == null) {
            instance = new SessionCore();
        }
        return instance;
    }

    public synchronized InMemorySession getRunningSession() {
        return runningSession;
    }

    /** Starts a session, unless one runs. */
    public synchronized void startSession() {
        // A second start while one runs is ignored; it neither restarts nor ends the current
        // session.
        if (runningSession != null) {
            return;
        }
        DataProvider dataProvider = DefaultDataProvider.getDataProvider();
        InMemorySession started = InMemorySession.companion.create(new SessionEvent.StartEvent(), dataProvider);
        Session created = Session.factory.create(started, dataProvider, DefaultDataProvider.Features.isSrEnabled());
        // insert gives the row's serial, which the copy in memory needs so later updates (the
        // rating data, the end) reach the same row.
        long serial = DefaultDataProvider.getSessionsCache().insert(created);
        // Mask 16382 keeps every field but the serial.
        session = Session.copyWith$default(created, serial, null, 0, null, null, null, false, null, null, 0L, null, false, false, null, 16382, null);
        runningSession = started;
        // Published last, once the session is in the cache and set as running.
        EventDispatcher.publish(SessionMapper.INSTANCE.toV3Details(started));
    }

    /** Ends the running session, if any. */
    public synchronized void endSession() {
        if (runningSession == null) {
            return;
        }
        // Built from the copy that holds the serial, so the update replaces the row inserted at
        // start.
        Session ended = session.withEvent(new SessionEvent.EndEvent(), DefaultDataProvider.getDataProvider());
        DefaultDataProvider.getSessionsCache().update(ended);
        // Cleared before the dispatch, so startSession() called after this point makes a new
        // session.
        runningSession = null;
        session = null;
        // Dispatched after the update, so the batch sees this session ended.
        BatchingDispatcherImpl.INSTANCE.dispatch(DefaultDataProvider.getBatchingFilter());
        // Finished goes out before the start of the next session.
        EventDispatcher.publish(CrashDataKey.V3SessionKey.V3SessionFinished.INSTANCE);
        EventDispatcher.publish(CrashDataKey.V3SessionKey.V3SessionStartKey.INSTANCE);
    }
}
