package app.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.ContextHolder;

/**
 * The APM's own preferences file.
 */
public final class SharedPreferencesProvider {
    private SharedPreferencesProvider() {
    }

    /** Null while the SDK has no application context. */
    public static SharedPreferences getPreferences() {
        Context context = ContextHolder.getApplicationContext();
        return context == null ? null : context.getSharedPreferences("instabug_apm", Context.MODE_PRIVATE);
    }
}
