package norlavo;

/**
 * Limit handler for the default rate limiter: drops the session's files and metadata.
 */
final class SessionDeleteHandler extends Kc.o_2 implements Jc.l_2 {
    final SessionFilesDirectory filesDirectory;
    final SessionMetadataStore metadataHandler;

    SessionDeleteHandler(SessionFilesDirectory filesDirectory, SessionMetadataStore metadataHandler) {
        super(1);
        this.filesDirectory = filesDirectory;
        this.metadataHandler = metadataHandler;
    }

    public final void deleteSession(SessionMetadata metadata) {
        Kc.n_2.f(metadata, "metadata");
        SessionDeleteAction action = new SessionDeleteAction(metadata.getUuid());
        // File deletion is queued on the files directory, while the metadata is deleted straight
        // away.
        filesDirectory.submit(action);
        metadataHandler.deleteSession(metadata.getUuid());
    }

    @Override
    public Object invoke(Object obj) {
        deleteSession((SessionMetadata) obj);
        return xc.s_2.a;
    }

}
