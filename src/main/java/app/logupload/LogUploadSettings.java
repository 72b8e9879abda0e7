/*
 * Getters for the app token, API key, user and device identity, SDK version, upload URL and log
 * directory.
 */
package app.logupload;

public interface LogUploadSettings {
    String getAppToken();

    String getApiKey();

    String getUserEmail();

    String getUserName();

    String getDeviceId();

    String getSdkVersion();

    String getUploadUrl();

    String getLogDirectory();
}
