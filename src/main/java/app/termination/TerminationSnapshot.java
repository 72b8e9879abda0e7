package app.termination;

import app.session4.InMemorySession;

import attachments.AttachmentRegistry;

import java.io.Serializable;

/** A termination captor's saved state of the running session. */
public interface TerminationSnapshot extends Serializable {
    Companion Companion = new Companion();

    String getSessionCompositeId();

    final class Companion {
        private Companion() {
        }

        /** The session of the snapshot before, so a session keeps its id; until one is known, the running session's. */
        public String resolveSessionCompositeId(TerminationSnapshot existingSnapshot) {
            // An earlier snapshot with a null id doesn't hide the running session's.
            if (existingSnapshot != null && existingSnapshot.getSessionCompositeId() != null) {
                return existingSnapshot.getSessionCompositeId();
            }
            InMemorySession session = AttachmentRegistry.getRunningSession();
            // Null while no session is running.
            return session == null ? null : session.getId();
        }
    }
}
