package app.config2;

import com.instabug.library.SdkAppContext;

/**
 * Values the SDK's configuration reads from the app it runs in.
 */
public final class ConfigDefaults {
    public static final ConfigDefaults INSTANCE = new ConfigDefaults();

    private ConfigDefaults() {
    }

    /** The app's version name, or null before the SDK has its context. */
    public String getAppVersion() {
        // Null before the SDK has its context, and also when the package lookup fails.
        return SdkAppContext.getApplicationContext() == null ? null : AppInfoUtils.getAppVersion(SdkAppContext.getApplicationContext());
    }
}
