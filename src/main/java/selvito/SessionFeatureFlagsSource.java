package selvito;

import java.util.List;
import java.util.Map;

/**
 * The feature flags kept for each session, by session serial.
 */
public interface SessionFeatureFlagsSource {
    Map fetchSessionFeatureFlags(List sessionsSerials);

    /**
     * Takes a serial, where the cache's deletes take session ids.
     */
    void persistSessionFeatureFlags(long sessionSerial);
}
