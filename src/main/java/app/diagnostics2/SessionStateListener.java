/*
 * Reacts to session state changes, and only the START state triggers work. That work flushes
 * pending SDK events and the session coordinator, clears the trace report store, then flushes and
 * stops the session event tracker if one is present. The report store is captured once at class
 * load, while the other collaborators are fetched again on each call.
 */
package app.diagnostics2;

import diagnostics.requests.RequestStore;

import sdk.events.SdkEventsManager;

import app.reports.ReportStore;

import app.trace.TraceManager;

import sdk.defaults.SdkEventsDefaults;

import app.session.SessionCoordinatorHolder;
import app.session.SessionEventTrackerProvider;

import com.instabug.library.model.session.d_2;

public final class SessionStateListener {
    public static final SessionStateListener INSTANCE =  new SessionStateListener();
    private static final ReportStore logger = TraceManager.getReportStore();

    private SessionStateListener() {
    }

    private final SessionFlusher getSessionCoordinator() {
        return SessionCoordinatorHolder.get();
    }

    public static final void onSessionStateChanged(d_2 state) {
        if (state == d_2.START) {
            SessionStateListener instance = INSTANCE;
            instance.getCoreEventLogger().flushEvents();
            instance.getSessionCoordinator().flush();
            logger.clearReports();
            // The tracker may be absent, so each of the two calls fetches it again and null-checks
            // it, and flush is called before stop.
            RequestStore value = instance.getSessionEventTracker();
            if (value != null) {
                value.flush();
            }
            RequestStore value2 = instance.getSessionEventTracker();
            if (value2 != null) {
                value2.stop();
            }
        }
    }

    private final RequestStore getSessionEventTracker() {
        return SessionEventTrackerProvider.get();
    }

    private final SdkEventsManager getCoreEventLogger() {
        return SdkEventsDefaults.INSTANCE.getEventsManager();
    }
}
