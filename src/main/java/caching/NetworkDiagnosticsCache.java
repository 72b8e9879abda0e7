/*
 * Keeps one diagnostics state as a JSON string under a single key of a private preferences file.
 * The context is fetched again on every call, so while the getter has none, store and clear do
 * nothing and load returns the default state. A state that fails to serialize or parse is logged
 * rather than thrown, so a corrupt entry makes load fall back to the default instead of failing.
 */
package caching;

import android.content.Context;
import android.content.SharedPreferences;

import app.config2.InstabugLog;

import diagnosticsdata.DiagnosticsCounts;
import diagnosticsdata.DiagnosticsState;

import kotlin.jvm.functions.Function0;

import org.json.JSONException;

/**
 * Keeps the network diagnostics in the preferences of the context its getter gives when asked.
 */
public class NetworkDiagnosticsCache {
    private static final String PREFERENCES_NAME = "sdk_network_diagnostics";
    private static final String KEY = "network_diagnostics";
    private final Function0<? extends Context> contextGetter;

    public NetworkDiagnosticsCache(Function0<? extends Context> contextGetter) {
        this.contextGetter = contextGetter;
    }

    /**
     * Returns null when the getter has no context; every caller checks for that before touching
     * preferences.
     */
    private SharedPreferences preferences() {
        Context context = contextGetter.invoke();
        return context == null ? null : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void store(DiagnosticsState state) {
        SharedPreferences preferences = preferences();
        if (preferences == null) {
            return;
        }
        try {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a load right after sees the new value.
            preferences.edit().putString(KEY, state.toJson()).apply();
        } catch (JSONException e) {
            InstabugLog.error("IBG-Core", "Couldn't keep the network diagnostics", e);
        }
    }

    /** The diagnostics kept, or new zero counts of the current app version when none are. */
    public DiagnosticsState load() {
        SharedPreferences preferences = preferences();
        String json = preferences == null ? null : preferences.getString(KEY, null);
        // A missing key, a missing context and an unreadable entry all end at the default below.
        if (json != null) {
            try {
                return DiagnosticsState.fromJson(json);
            } catch (JSONException e) {
                InstabugLog.error("IBG-Core", "Couldn't read the network diagnostics", e);
            }
        }
        return new DiagnosticsState(new DiagnosticsCounts(null, 0, 0, 7, null), null);
    }

    public void clear() {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().remove(KEY).apply();
        }
    }
}
