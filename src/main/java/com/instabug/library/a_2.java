package com.instabug.library;

import attachments.AttachmentRegistry;

import app.session4.InMemorySession;

/**
 * The SDK's session-id getter: the running session's id, or null while none runs.
 */
public final class a_2 {
    public static final z_2 a_5 = () -> {
        InMemorySession session = AttachmentRegistry.getRunningSession();
        return session != null ? session.getId() : null;
    };

    private a_2() {
    }
}
