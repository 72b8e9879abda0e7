package app.session;

import java.util.List;
import java.util.Map;

/**
 * Tells, for each session id, whether the session's data is ready to be synced.
 */
public interface DataReadinessProvider {
    /**
     * Answers for the whole batch of ids given, using raw map and list types.
     */
    Map isDataReady(List sessionIds);
}
