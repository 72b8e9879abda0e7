package com.instabug.library;

import attachments.AttachmentRegistry;

import app.session4.InMemorySession;

/**
 * The SDK's session-id getter: the running session's id, or null while none runs.
 */
public final class RunningSessionId {
    public static final SessionIdProvider PROVIDER = () -> {
        InMemorySession session = AttachmentRegistry.getRunningSession();
        // Null between sessions, so callers must accept a missing id.
        return session != null ? session.getId() : null;
    };

    private RunningSessionId() {
    }
}
