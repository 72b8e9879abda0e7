/*
 * Persists the server-sent "apm" section as a JSON string in the preferences the service locator
 * gives, and answers every setting by reparsing that string, so a new setApmFeatures takes effect
 * on the next read. Settings nest: most UI flags need isEnabled, which needs the stored "enabled"
 * flag and the SDK being on. The dropped-session count, upload times and last session end sit
 * beside the JSON under their own keys. When the preferences are unavailable, writes are skipped
 * and reads give defaults.
 */
package app.prefs;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.SdkFacade;
import app.config2.ScaleProvider;
import app.sdk.di.ServiceLocator;
import network.tracing.W3cConfigurationProvider;

/**
 * The APM's settings, kept in the APM's preferences: the features' "apm" section as the SDK's
 * server sent it, and the count of sessions dropped for the store's limit.
 */
public final class ConfigStore implements ConfigurationProvider, SettingsSource {
    private static final String APM_FEATURES = "apm_features";
    private static final String DROPPED_SESSIONS = "dropped_sessions_count";
    private static final String LAST_SESSION_END = "last_session_end";

    private final ScaleProvider sessionTimeSource;
    private final W3cConfigurationProvider w3cConfigurationProvider;

    public ConfigStore(ScaleProvider sessionTimeSource, W3cConfigurationProvider w3cConfigurationProvider) {
        this.sessionTimeSource = sessionTimeSource;
        this.w3cConfigurationProvider = w3cConfigurationProvider;
    }

    /**
     * May be null, so every read below falls back to its default and every write is skipped.
     */
    private static SharedPreferences preferences() {
        return ServiceLocator.getSharedPreferences();
    }

    @Override
    public void setApmFeatures(JSONObject apmFeatures) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // A null section stores null, which SharedPreferences treats as removing the key, so
            // later reads give an empty object.
            preferences.edit().putString(APM_FEATURES, apmFeatures == null ? null : apmFeatures.toString()).apply();
        }
    }

    @Override
    public JSONObject getApmFeatures() {
        SharedPreferences preferences = preferences();
        String stored = preferences == null ? null : preferences.getString(APM_FEATURES, null);
        if (stored != null) {
            try {
                // Reparsed on each call, so every getter sees the latest stored section without
                // any cache to refresh.
                return new JSONObject(stored);
            } catch (JSONException ignored) {
                // an unreadable copy counts as none
            }
        }
        return new JSONObject();
    }

    private JSONObject section(String name) {
        JSONObject section = getApmFeatures().optJSONObject(name);
        // A missing or non-object section becomes empty, so each of its flags and limits takes its
        // default.
        return section == null ? new JSONObject() : section;
    }

    @Override
    public boolean isApmEnabled() {
        // Off unless the stored section sets enabled to true.
        return getApmFeatures().optBoolean("enabled", false);
    }

    @Override
    public boolean isEnabled() {
        return isApmEnabled() && SdkFacade.isEnabled();
    }

    @Override
    public boolean isSessionEnabled() {
        return isEnabled();
    }

    @Override
    public boolean isSessionLimitEnabled() {
        // With no stored limit the default 100 makes this true; a stored 0 or negative limit turns
        // it off.
        return getMaxSessions() > 0;
    }

    @Override
    public int getMaxSessions() {
        return getApmFeatures().optInt("sessions_store_limit", 100);
    }

    @Override
    public boolean isFragmentCaptureEnabled() {
        return section("fragment_spans").optBoolean("enabled", false);
    }

    @Override
    public int getSpanLimit() {
        return section("fragment_spans").optInt("limit_per_session", 300);
    }

    @Override
    public int getRetentionAge() {
        return getApmFeatures().optInt("retention_days", 7);
    }

    @Override
    public boolean isStateTrackingEnabled() {
        return section("ui").optBoolean("enabled", false);
    }

    @Override
    public int getRetentionLimit(String feature) {
        return section(feature).optInt("store_limit", 1000);
    }

    @Override
    public long getUploadTimestamp(String feature) {
        SharedPreferences preferences = preferences();
        // The key is the feature plus "_upload_time", e.g. "network" reads "network_upload_time";
        // 0 when never stored.
        return preferences == null ? 0L : preferences.getLong(feature + "_upload_time", 0L);
    }

    @Override
    public void storeAttachments(long lastSessionEnd) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putLong(LAST_SESSION_END, lastSessionEnd).apply();
        }
    }

    @Override
    public int getCount() {
        SharedPreferences preferences = preferences();
        return preferences == null ? 0 : preferences.getInt(DROPPED_SESSIONS, 0);
    }

    @Override
    public void setCount(int count) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putInt(DROPPED_SESSIONS, count).apply();
        }
    }

    @Override
    public void reset() {
        setCount(0);
    }

    /** The first session was kept: nothing dropped before it counts any more. */
    @Override
    public void dismiss() {
        reset();
    }

    @Override
    public boolean isUiTracesEnabled() {
        // UI traces need the APM on as a whole; the auto, custom, frame and screen-loading flags
        // each also need this.
        return isEnabled() && section("ui_traces").optBoolean("enabled", false);
    }

    @Override
    public boolean isTraceEnabled() {
        return isUiTracesEnabled() && section("ui_traces").optBoolean("auto_ui_traces_enabled", false);
    }

    @Override
    public boolean isCustomUiTracesEnabled() {
        return isUiTracesEnabled() && section("ui_traces").optBoolean("custom_ui_traces_enabled", false);
    }

    @Override
    public boolean isTraceFlushDisabled() {
        // Unlike its siblings this reads the section alone, without the enabled checks.
        return section("ui_traces").optBoolean("keep_running_traces", false);
    }

    @Override
    public boolean isFrameTrackingEnabled() {
        return isUiTracesEnabled() && section("ui_traces").optBoolean("ui_hangs_enabled", false);
    }

    @Override
    public float getDropThreshold() {
        // Default 16,700 microseconds (16.7 ms) when the key is absent or not a number.
        return (float) section("ui_traces").optDouble("slow_frame_threshold_mus", 16_700);
    }

    @Override
    public float getFrameTimeLimit() {
        // Default 700,000 microseconds (0.7 s) when the key is absent or not a number.
        return (float) section("ui_traces").optDouble("frozen_frame_threshold_mus", 700_000);
    }

    @Override
    public boolean isScreenLoadingEnabled() {
        return isUiTracesEnabled() && section("screen_loading").optBoolean("enabled", false);
    }
}
