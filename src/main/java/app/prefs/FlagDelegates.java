package app.prefs;

import android.content.Context;

import com.instabug.library.ContextHolder;

import kotlin.Pair;

/** Makes the crash layer's flags from their key and default. */
public final class FlagDelegates {
    private FlagDelegates() {
    }

    public static FlagDelegate flag(Pair keyAndDefault) {
        Context context = ContextHolder.getApplicationContext();
        // The pair's first value must be a String, or the cast throws. The second value is the
        // default.
        return new FlagDelegate(context.getSharedPreferences("instabug_crash", Context.MODE_PRIVATE), (String) keyAndDefault.getFirst(), keyAndDefault.getSecond());
    }
}
