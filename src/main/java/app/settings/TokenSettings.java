package app.settings;

/**
 * The app's token for the SDK's server, as the SDK was started with it.
 */
public final class TokenSettings {
    private static final TokenSettings INSTANCE = new TokenSettings();
    /**
     * Volatile, so a token set on one thread is seen by readers on other threads; it is null until
     * set.
     */
    private volatile String appToken;

    private TokenSettings() {
    }

    public static TokenSettings getInstance() {
        return INSTANCE;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }
}
