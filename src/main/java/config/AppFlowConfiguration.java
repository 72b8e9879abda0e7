package config;

/**
 * The app flows' settings, as the SDK's server sent them.
 */
public interface AppFlowConfiguration {

    /** App flows are on at the server and the APM is on. */
    boolean isEnabled();

    void setEnabled(boolean enabled);

    /** Flows sent with one APM session at most. */
    int getFlowLimit();

    void setFlowLimit(int limit);

    /** Flows kept for one APM session at most. */
    int getCleanupLimit();

    void setCleanupLimit(int limit);

    /** Flows kept outside the current APM session at most. */
    int getTrimLimit();

    void setTrimLimit(int limit);

    /** Attributes of one flow at most. */
    int getMaxAttributeCount();

    void setMaxAttributeCount(int count);

    /** How long (ms) the app may stay in the background before its running flows end. */
    long getFlowTimeout();

    /**
     * Milliseconds, the unit getFlowTimeout returns.
     */
    void setFlowTimeout(long timeoutMillis);

    void reset();
}
