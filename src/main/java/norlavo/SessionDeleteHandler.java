/*
 * Delete callback that NorlaVoSyncJob gives to its default session replay rate limiter. For a
 * session's metadata it queues deletion of the session directory through the directory provider
 * and then removes the metadata record.
 */
package norlavo;

import kotlin.jvm.internal.Intrinsics;

final class SessionDeleteHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final DirectoryProvider filesDirectory;
    final SessionMetadataStore metadataHandler;

    SessionDeleteHandler(DirectoryProvider filesDirectory, SessionMetadataStore metadataHandler) {
        super(1);
        this.filesDirectory = filesDirectory;
        this.metadataHandler = metadataHandler;
    }

    public final void deleteSession(SessionMetadata metadata) {
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        SessionDeleteAction action = new SessionDeleteAction(metadata.getUuid());
        filesDirectory.submitWithDir(action);
        metadataHandler.deleteSession(metadata.getUuid());
    }

    @Override
    public Object invoke(Object obj) {
        deleteSession((SessionMetadata) obj);
        return kotlin.Unit.INSTANCE;
    }

}
