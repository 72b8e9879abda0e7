package providers;

/**
 * What a session records of the app and the device it runs on.
 */
public interface AppDataProvider {
    /**
     * Every value here is text, as the session records it.
     */
    String getAppToken();

    String getOs();

    String getDevice();

    String getAppVersion();

    String getSdkVersion();

    String getLocale();

    String getScreenSize();
}
