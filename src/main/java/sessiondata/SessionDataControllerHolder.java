package sessiondata;

/**
 * A plugin that keeps its own data about v3 sessions.
 */
public interface SessionDataControllerHolder {
    /**
     * The controller whose data is collected and dropped for this plugin's sessions.
     */
    FeatureDataController getSessionDataController();
}
