/*
 * Captures, on each snapshot request, whether the activity tracker reports the app in the
 * foreground, together with a session composite id. The id carries over from the previous snapshot
 * when one of this type is given; otherwise it comes from the running session. Starting and
 * shutting down need no work here.
 */
package app.termination;

import android.content.Context;

import app.screens.ActivityTracker;

import capture.CaptorConfigurations;

/**
 * The [SnapshotCaptor] before Android R, where the OS keeps no exit records: its snapshot holds
 * whether the SDK's screen tracker saw the app in the foreground.
 */
final class ActivityInfo extends SnapshotCaptor {
    private final ActivityTracker activityTracker;

    ActivityInfo(CaptorConfigurations configurations, ActivityTracker activityTracker) {
        super(configurations);
        this.activityTracker = activityTracker;
    }

    @Override
    public TerminationSnapshot getSnapshot(Context context, Object existingSessionState) {
        // A previous state of any other type, or null, counts as no snapshot, so the id comes from
        // the running session.
        TerminationSnapshot existing = existingSessionState instanceof Snapshot ? (Snapshot) existingSessionState : null;
        return new Snapshot(activityTracker.isAppInForeground(), TerminationSnapshot.Companion.resolveSessionCompositeId(existing));
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onShutdown() {
    }

    /**
     * Serializable through TerminationSnapshot, and holds only the foreground flag and the session
     * id.
     */
    static final class Snapshot implements TerminationSnapshot {
        private final boolean inForeground;
        private final String sessionCompositeId;

        Snapshot(boolean inForeground, String sessionCompositeId) {
            this.inForeground = inForeground;
            this.sessionCompositeId = sessionCompositeId;
        }

        @Override
        public String getSessionCompositeId() {
            return sessionCompositeId;
        }
    }
}
