package appdata;

/**
 * Whether the SDK holds the app's data, so that what it records belongs to a started SDK.
 */
public interface AppDataProvider {
    /**
     * False while the SDK doesn't yet hold the app's data.
     */
    boolean isReady();
}
