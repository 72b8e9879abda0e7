package app.environment;

/**
 * The environment the SDK runs against.
 */
public enum Environment {
    /**
     * The only constant, so every environment value in the SDK is LIVE.
     */
    LIVE
}
