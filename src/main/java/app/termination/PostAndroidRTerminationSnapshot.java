package app.termination;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.state2.AppStateUtils;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Represents the state of the session of the app captured during its foreground and background transitions.
 *
 * @property foregroundStateTimeLine History of the App foreground and background states, in order from the
 * oldest to the most recent.
 * @property sessionCompositeId Session ID
 */
public final class PostAndroidRTerminationSnapshot implements TerminationSnapshot {

    private final List foregroundStateTimeLine;
    private final String sessionCompositeId;

    public PostAndroidRTerminationSnapshot(List foregroundStateTimeLine, String sessionCompositeId) {
        Intrinsics.checkNotNullParameter(foregroundStateTimeLine, "foregroundTimeline");
        this.foregroundStateTimeLine = foregroundStateTimeLine;
        this.sessionCompositeId = sessionCompositeId;
    }

    public List getForegroundTimeline() {
        return foregroundStateTimeLine;
    }

    @Override
    public String getSessionCompositeId() {
        return sessionCompositeId;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PostAndroidRTerminationSnapshot)) {
            return false;
        }
        PostAndroidRTerminationSnapshot that = (PostAndroidRTerminationSnapshot) other;
        if (!Intrinsics.areEqual(foregroundStateTimeLine, that.foregroundStateTimeLine)) {
            return false;
        }
        return Intrinsics.areEqual(sessionCompositeId, that.sessionCompositeId);
    }

    public int hashCode() {
        // A null session id hashes as 0, matching equals, which treats two null ids as equal.
        return (foregroundStateTimeLine.hashCode() * 31) + (sessionCompositeId == null ? 0 : sessionCompositeId.hashCode());
    }

    public String toString() {
        return "PostAndroidRTerminationSnapshot(foregroundTimeline=" + foregroundStateTimeLine + ", sessionCompositeId=" + sessionCompositeId + ")";
    }

    /**
     * Factory responsible for creating [PostAndroidRTerminationSnapshot] instances
     * based on the current application state and the previously persisted snapshot.
     */
    public static final class Creator {

        public final static Creator INSTANCE = new Creator();

        private Creator() {
        }

        /**
         * Create a new [PostAndroidRTerminationSnapshot] by building the foreground history timeline and
         * resolving the session ID from the existing snapshot.
         *
         * @param context [Context] provider for checking application foreground status.
         * @param existingSnapshot Previously saved [PostAndroidRTerminationSnapshot], used to resolve the session ID and
         * extend the previous timeline.
         *
         * @return A newly created [PostAndroidRTerminationSnapshot] representing the current state of the app
         */
        public final PostAndroidRTerminationSnapshot create(Context context, PostAndroidRTerminationSnapshot existingSnapshot) {
            Intrinsics.checkNotNullParameter(context, "ctx");
            // The session id comes from the previous snapshot, so it stays the same across
            // captures in one session.
            return new PostAndroidRTerminationSnapshot(buildTimeline(AppStateUtils.isInForeground(context), existingSnapshot), TerminationSnapshot.Companion.resolveSessionCompositeId(existingSnapshot));
        }

        /**
         * Builds the foreground timeline of the App by appending the current state to the previous timeline.
         *
         * @param isInForeground Whether the App is currently in foreground.
         * @param existingSnapshot Previous snapshot to retrieve the existing foreground history timeline.
         * @return Updated foreground history timeline list holding at most 10 entries.
         */
        private final List buildTimeline(boolean isInForeground, PostAndroidRTerminationSnapshot existingSnapshot) {
            List updatedTimeline;
            List persistedTimeline = existingSnapshot != null ? existingSnapshot.getForegroundTimeline() : null;
            // The persisted list is copied into a mutable list before appending, so the previous
            // snapshot's list is never changed.
            if (persistedTimeline != null && (updatedTimeline = CollectionsKt.toMutableList((java.util.Collection) persistedTimeline)) != null) {
                updatedTimeline.add(isInForeground);
                // Only one entry is appended per call, so dropping the oldest single entry is
                // enough to cap the list at 10. For example, 10 entries plus 1 gives 11, and
                // subList(1, 11) keeps the newest 10.
                if (updatedTimeline.size() > 10) {
                    updatedTimeline = updatedTimeline.subList(1, updatedTimeline.size());
                }
                if (updatedTimeline != null) {
                    // The capped timeline is copied again into the returned list.
                    List finalTimeline = CollectionsKt.toList(updatedTimeline);
                    if (finalTimeline != null) {
                        return finalTimeline;
                    }
                }
            }
            // With no usable previous timeline, the history restarts with just the current state.
            List registerInitialForegroundState = CollectionsKt.listOf(isInForeground);
            return registerInitialForegroundState;
        }
        
    }
}
