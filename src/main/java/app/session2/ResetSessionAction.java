package app.session2;

import attachments.AttachmentRegistry;

import session.batching.BatchingSettings;

public final class ResetSessionAction implements Action {
    public ResetSessionAction() {
    }

    @Override
    public void invoke() {
        AttachmentRegistry.update(BatchingSettings.current());
    }
}
