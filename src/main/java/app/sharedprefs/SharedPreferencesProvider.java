package app.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.di.ServiceLocator;

/**
 * The APM's own preferences file, in the context the APM's locator was given.
 */
public final class SharedPreferencesProvider {
    private SharedPreferencesProvider() {
    }

    /** Null while the APM has no context. */
    public static SharedPreferences getPreferences() {
        Context context = ServiceLocator.getAppContext();
        // MODE_PRIVATE keeps the file readable by this app only. The same name gives the same file
        // on every call, so all callers share these preferences.
        return context == null ? null : context.getSharedPreferences("instabug_apm", Context.MODE_PRIVATE);
    }
}
