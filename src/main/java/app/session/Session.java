package app.session;

/**
 * A session as the APM sees it: the SDK's running session, or an APM session tied to one.
 */
public interface Session {
    /**
     * The id that tells this session apart from the others the APM keeps.
     */
    String getId();
}
