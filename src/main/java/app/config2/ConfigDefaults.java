package app.config2;

import com.instabug.library.j_2;

/**
 * Values the SDK's configuration reads from the app it runs in.
 */
public final class ConfigDefaults {
    public static final ConfigDefaults INSTANCE = new ConfigDefaults();

    private ConfigDefaults() {
    }

    /** The app's version name, or null before the SDK has its context. */
    public String getAppVersion() {
        return j_2.n() == null ? null : AppInfoUtils.getAppVersion(j_2.n());
    }
}
