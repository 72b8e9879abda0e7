/*
 * Reads the app's manifest meta-data once per process and exposes from it an app token and an
 * integer platform value. fromContext hands off to Companion.getOrCreate, which returns the
 * published instance if there is one; otherwise, under a class-wide lock, it builds one from the
 * application context and stores it with setInstance. The constructor never throws: lookup
 * failures are logged and leave the bundle or the token null. resolvePlatform parses the kept
 * bundle again on every call.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import util.Logger;

public final class ManifestConfig {
    public static final Companion Companion = new Companion();

    /**
     * volatile so that a thread taking the unlocked first check in getOrCreate sees a fully built
     * object that another thread stored inside the lock.
     */
    private static volatile ManifestConfig instance;
    private final String appToken;
    /**
     * Null when the package lookup failed or no meta-data is declared; both readers check for this
     * before use.
     */
    private final Bundle metaData;

    /**
     * Returns null until getOrCreate or setInstance has stored an instance; it never creates one.
     */
    public static ManifestConfig getInstance() {
        return instance;
    }

    public static ManifestConfig fromContext(Context context) {
        return ManifestConfig.Companion.getOrCreate(context);
    }

    /**
     * Unsynchronized write; storing null makes the next getOrCreate build a new instance.
     */
    public static void setInstance(ManifestConfig manifestConfig) {
        instance = manifestConfig;
    }

    /**
     * The value is kept as a string and parsed, so "3" yields 3. A missing key or null bundle
     * returns defaultPlatform, and a non-numeric string makes parseInt throw, which is caught,
     * logged and also yields defaultPlatform.
     */
    public final int resolvePlatform(int defaultPlatform) {
        try {
            Bundle bundle = metaData;
            if (bundle != null) {
                String string = bundle.getString("com.instabug.library.ibg_platform");
                if (string != null) {
                    return Integer.parseInt(string);
                }
            }
        } catch (Exception e) {
            Logger.error("Error while reading ibg_platform from Android Manifest", e, "IBG-Core");
        }
        return defaultPlatform;
    }

    public final String getAppToken() {
        return appToken;
    }

    private ManifestConfig(Context context) {
        Bundle bundle;
        Bundle bundle2 = null;
        try {
            // ApplicationInfo.metaData is only filled when GET_META_DATA is passed; a missing
            // package or any other failure goes to the catch below.
            Object bundle3 = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            bundle = (Bundle) bundle3;
        } catch (Exception e) {
            Logger.error("Error while reading Android manifest config", e, "IBG-Core");
            // bundle2 is always null, so a failed lookup leaves metaData null.
            bundle = bundle2;
        }
        this.metaData = bundle;

        String applicationToken = null;
        if (this.metaData != null) {
            try {
                applicationToken = this.metaData.getString("com.instabug.library.application_token");
            } catch (Exception e) {
                Logger.error("Error while reading token from Android Manifest", e, "IBG-Core");
            }
        }
        this.appToken = applicationToken;
    }

    public static final class Companion {

        private Companion() {

        }

        public final ManifestConfig getOrCreate(Context context) {
            ManifestConfig manifestConfig;
            ManifestConfig manifestConfigInstance = ManifestConfig.getInstance();
            if (manifestConfigInstance != null) {
                return manifestConfigInstance;
            }
            synchronized (ManifestConfig.class) {
                // Checked again inside the lock so that two threads that both passed the first
                // check build only one instance.
                manifestConfig = ManifestConfig.getInstance();
                if (manifestConfig == null) {
                    // The application context is used so the cached instance does not hold on to a
                    // shorter-lived context such as an Activity.
                    Context applicationContext = context.getApplicationContext();
                    manifestConfig = new ManifestConfig(applicationContext);
                    ManifestConfig.setInstance(manifestConfig);
                }
            }
            return manifestConfig;
        }
    }
}
