/*
 * Keeps the SDK's settings in one private SharedPreferences file, behind one process-wide instance
 * that init creates and getInstance hands out. Each accessor maps to a fixed key, or to a prefix
 * plus the caller's name, through the private get/put helpers. Reading a key that was never
 * written answers the default coded in that accessor. Ordinary writes go through apply(), so they
 * show in memory at once and reach disk later; the uuid writes use commit() instead. Several
 * getters and setters reach one key under different names, so match pairs by key: setProjectKey
 * with getToken, setUserId with getLibraryVersion, setAppVersion with getAppBuild.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.logs.SessionSettings;
import app.network.NetworkRequest;
import app.pricing.PriceValue;
import app.sync2.UuidMigrator;

import java.util.UUID;

import org.json.JSONException;

/**
 * The SDK's settings store: every value is kept in the SDK's own SharedPreferences, so it outlives
 * the process. It exists once the SDK's start has called {@link #init(Context)}; before that
 * {@link #getInstance()} is null and SdkFacade answers with its fallbacks.
 */
public final class SdkSettings {
    private static final String PREFERENCES_NAME = "sdk_settings";
    /**
     * Boolean switches are stored as this prefix plus the feature's name, so feature "shake" is
     * the key "feature_shake".
     */
    private static final String FEATURE_PREFIX = "feature_";
    /**
     * This starts with FEATURE_PREFIX, so a feature name beginning with "config_" lands on the
     * same key as a custom property.
     */
    private static final String PROPERTY_PREFIX = "feature_config_";

    /**
     * Volatile so a thread that calls getInstance after another thread ran init sees the new
     * instance and not a stale null.
     */
    private static volatile SdkSettings instance;

    /**
     * All reads and writes of this class go to this one preferences file.
     */
    private final SharedPreferences preferences;

    private SdkSettings(Context context) {
        // Uses the same file that the static getPreferences opens, so code holding only a Context
        // reads the same values.
        preferences = getPreferences(context);
    }

    /** Sets the store up over the SDK's preferences of the given context's application. */
    public static synchronized void init(Context context) {
        // Each call builds a new instance over the same file; stored values carry over, only the
        // object changes.
        instance = new SdkSettings(context);
    }

    public static SdkSettings getInstance() {
        // Null until init has run at least once.
        return instance;
    }

    public static SharedPreferences getPreferences(Context context) {
        // Goes through the application context, so any Activity or Service passed in opens the
        // same private file.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory map at once, so a get right after sees the value even
        // before the disk write ends.
        preferences.edit().putString(key, value).apply();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    private void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    // -- State of the SDK --

    public void setSdkEnabled(boolean enabled) {
        // This key is the one isStarted reads.
        putBoolean("sdk_enabled", enabled);
    }

    public void setCrashOccurred(boolean crashed) {
        putBoolean("crash_occurred", crashed);
    }

    public boolean isStarted() {
        // False until setSdkEnabled(true) has been called, and false again after flushCache.
        return getBoolean("sdk_enabled", false);
    }

    public String getToken() {
        // Reads the key that setProjectKey writes; an empty string when it was never set.
        return getString("token", "");
    }

    public void setProjectKey(String projectKey) {
        putString("token", projectKey);
    }

    public String getSdkKey() {
        return getString("sdk_key", "");
    }

    public void setSdkKey(String sdkKey) {
        putString("sdk_key", sdkKey);
    }

    /** A random id made the first time it is asked for and kept from then on. */
    public synchronized String getUuid() {
        // Null as default, so a missing id can be told apart from a stored one.
        String uuid = getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit() writes to disk before returning, so the new id survives a crash right
            // after; synchronized keeps two callers on this instance from minting two ids.
            preferences.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /**
     * Keeps a new uuid in place of the one kept; the SDK's server is asked (UuidMigrator) to move
     * what it holds under the old uuid to the new one.
     */
    public synchronized void setUuid(String uuid) {
        // Read before the write so the old id is still known for the migration.
        String oldUuid = getString("uuid", null);
        // Putting a null removes the key, so a later getUuid then makes a fresh id.
        preferences.edit().putString("uuid", uuid).commit();
        // Only a real change migrates: no call when there was no old id or the id is the same,
        // e.g. old "a", new "a" does nothing.
        if (oldUuid != null && !oldUuid.equals(uuid)) {
            // The callback is empty, so the migration's outcome is not acted on here.
            UuidMigrator.getInstance().migrateUuid(oldUuid, uuid, new NetworkRequest.RequestCallback<String, Throwable>() { });
        }
    }

    /** The SDK version the migrations last brought the stored data to. */
    public String getLibraryVersion() {
        // Reads the key that setUserId writes; until then the fixed default below is answered.
        return getString("sdk_version", "14.1.0");
    }

    public int getStateCode() {
        return getInt("state_code", -1);
    }

    public int getPriority() {
        return getInt("priority", -1);
    }

    public int getSdkPriority() {
        return getInt("sdk_priority", 15);
    }

    public int resolveValue(int defaultValue) {
        // Answers the caller's default whenever nothing is stored under this key.
        return getInt("resolved_value", defaultValue);
    }

    // -- Remote features --

    public boolean isFeatureEnabled(String feature, boolean defaultEnabled) {
        // For feature "x" this reads "feature_x", answering defaultEnabled until setFeatureEnabled
        // has stored a value.
        return getBoolean(FEATURE_PREFIX + feature, defaultEnabled);
    }

    public void setFeatureEnabled(String feature, boolean enabled) {
        putBoolean(FEATURE_PREFIX + feature, enabled);
    }

    /** The features response's ttl, activity and hash as last stored; null before the first. */
    public SessionSettings getUserProperties() throws JSONException {
        // Returns null without building anything when no features response was stored; malformed
        // JSON throws JSONException.
        String json = getString("features_settings", null);
        if (json == null) {
            return null;
        }
        // fromJson then fills this object from the stored JSON.
        SessionSettings sessionSettings = new SessionSettings(0, true, "", null);
        sessionSettings.fromJson(json);
        return sessionSettings;
    }

    public void setUserProperties(SessionSettings sessionSettings) throws JSONException {
        // Stores the JSON form that getUserProperties reads back.
        putString("features_settings", sessionSettings.toJson());
    }

    public PriceValue getFeatureConfig(String key) {
        // Never null: a key with nothing stored gives a new empty PriceValue.
        PriceValue priceValue = new PriceValue();
        String json = getString(PROPERTY_PREFIX + key, null);
        if (json != null) {
            priceValue.loadJson(json);
        }
        return priceValue;
    }

    public void setCustomProperty(String key, PriceValue priceValue) {
        // A null PriceValue stores null, which removes the key, so the next getFeatureConfig gives
        // an empty PriceValue.
        putString(PROPERTY_PREFIX + key, priceValue != null ? priceValue.toJson() : null);
    }

    public String getSettingsJson() {
        // An empty JSON object when nothing is stored, so parsing it needs no null check.
        return getString("settings_json", "{}");
    }

    /** The SDK's own settings as SdkSettingsManager last stored them (raw JSON). */
    public void setAppVersion(String settingsJson) {
        putString("sdk_settings_json", settingsJson);
    }

    public String getAppBuild() {
        // Reads the raw JSON that setAppVersion stores; null until then.
        return getString("sdk_settings_json", null);
    }

    // -- First seen --

    public void setFirstSeen(long firstSeen) {
        // Stored as a long, so a millisecond timestamp fits without truncation.
        putLong("first_seen", firstSeen);
    }

    /** The app version the first-seen time was fetched for. */
    public String getAppVersionName() {
        // Null until setAppVersionName stores one.
        return getString("first_seen_app_version", null);
    }

    public void setAppVersionName(String appVersion) {
        putString("first_seen_app_version", appVersion);
    }

    // -- Sessions --

    public long getSessionTimeout() {
        return getLong("session_timeout", 2000);
    }

    public long getLastSeenTime() {
        return getLong("last_seen_time", 0);
    }

    public long getLastSeenDate() {
        return getLong("last_seen_date", 0);
    }

    public long getStartTime() {
        // With nothing stored this answers the current time, so two calls can give different
        // values.
        return getLong("start_time", System.currentTimeMillis());
    }

    public long getSessionStartTime() {
        // Answers the current time until setSessionStartTime has stored a value.
        return getLong("session_start_time", System.currentTimeMillis());
    }

    public void setSessionStartTime(long startTime) {
        putLong("session_start_time", startTime);
    }

    public long getSessionDuration() {
        // -1 means no duration has been stored.
        return getLong("session_duration", -1);
    }

    public void setSessionDuration(long duration) {
        putLong("session_duration", duration);
    }

    public long getSessionCounter() {
        return getLong("session_counter", 0);
    }

    public void setSessionLimit(long limit) {
        putLong("session_limit", limit);
    }

    public String getSessionToken() {
        // Reads the raw JSON that setSessionToken stores; null until then.
        return getString("session_token", null);
    }

    /** The non-fatals settings as NonFatalsSettingsManager last stored them (raw JSON). */
    public void setSessionToken(String settingsJson) {
        putString("session_token", settingsJson);
    }

    public boolean isSessionTrackingEnabled() {
        return getBoolean("session_tracking", true);
    }

    public boolean isAppLaunchTracked() {
        return getBoolean("app_launch_tracked", true);
    }

    // -- Limits and timing --

    public int getRetryCount() {
        return getInt("retry_count", 0);
    }

    public void setMaxRetries(int retries) {
        putInt("max_retries", retries);
    }

    public void setRetryDelay(int delay) {
        putInt("retry_delay", delay);
    }

    public int getMaxBatchSize() {
        return getInt("max_batch_size", 200);
    }

    public void setMaxBatchSize(int size) {
        putInt("max_batch_size", size);
    }

    public int getBatchLimit() {
        return getInt("batch_limit", 0);
    }

    public int getLogMaxAge() {
        // The default below applies only while nothing is stored.
        return getInt("log_max_age", 1440);
    }

    public void setLogMaxAge(long maxAge) {
        // Narrowed to int, so a value past the int range wraps: 1440 stays 1440, but 2147483648
        // becomes -2147483648.
        putInt("log_max_age", (int) maxAge);
    }

    public void setMaxLogLines(int lines) {
        putInt("max_log_lines", lines);
    }

    public void setLogCount(long count) {
        putLong("log_count", count);
    }

    public void setNetworkTimeout(int timeout) {
        putInt("network_timeout", timeout);
    }

    public void setCacheTimeout(int timeout) {
        putInt("cache_timeout", timeout);
    }

    public void setScreenshotTimeout(int timeout) {
        putInt("screenshot_timeout", timeout);
    }

    public void setCacheSize(long size) {
        putLong("cache_size", size);
    }

    /** Forgets every stored setting. */
    public void flushCache() {
        // Clears every key, the uuid too, so the next getUuid makes a new id without any
        // migration, and isStarted answers false.
        preferences.edit().clear().apply();
    }

    // -- Switches --

    public boolean isNetworkMonitoringEnabled() {
        return getBoolean("network_monitoring", false);
    }

    public boolean isNetworkLogging() {
        return getBoolean("network_logging", true);
    }

    public boolean isDebugLogsEnabled() {
        return getBoolean("debug_logs", true);
    }

    public boolean isDebugEnabled() {
        return getBoolean("debug", false);
    }

    public boolean isWelcomeMessageEnabled() {
        return getBoolean("welcome_message", true);
    }

    public boolean isLocationTracked() {
        return getBoolean("location_tracked", false);
    }

    public void setLocationTracked(boolean tracked) {
        putBoolean("location_tracked", tracked);
    }

    public void setEncryptionEnabled(boolean enabled) {
        putBoolean("encryption", enabled);
    }

    public void setFeedbackEnabled(boolean enabled) {
        putBoolean("feedback", enabled);
    }

    public void setShakeEnabled(boolean enabled) {
        putBoolean("shake", enabled);
    }

    public void setTracingEnabled(boolean enabled) {
        putBoolean("tracing", enabled);
    }

    public boolean isAnalyticsEnabled() {
        return getBoolean("analytics", true);
    }

    public void setAnalyticsEnabled(boolean enabled) {
        putBoolean("analytics", enabled);
    }

    public void setAnonymousEnabled(boolean enabled) {
        putBoolean("anonymous", enabled);
    }

    public boolean isAutoRecordingEnabled() {
        return getBoolean("auto_recording", false);
    }

    public boolean isReportingEnabled() {
        return getBoolean("reporting", true);
    }

    public boolean isAttachmentsEnabled() {
        return getBoolean("attachments", true);
    }

    public void setDataSynced(boolean synced) {
        putBoolean("data_synced", synced);
    }

    // -- App and user --

    public String getAppId() {
        // Read together with setAppIdentifier, which writes the same key.
        return getString("app_id", null);
    }

    public void setAppIdentifier(String identifier) {
        putString("app_id", identifier);
    }

    public void setBuildFlavor(String flavor) {
        putString("build_flavor", flavor);
    }

    public String getBuildMetadata() {
        return getString("build_metadata", "");
    }

    public void setBuildMetadata(String metadata) {
        putString("build_metadata", metadata);
    }

    public String getUserAgent() {
        return getString("user_agent", "");
    }

    public void setLanguage(String language) {
        putString("language", language);
    }

    public String getUserEmail() {
        // Null, not empty, when no email was stored.
        return getString("user_email", null);
    }

    public void setUserEmail(String email) {
        putString("user_email", email);
    }

    public void setUserId(String sdkVersion) {
        // The value goes to the "sdk_version" key that getLibraryVersion reads.
        putString("sdk_version", sdkVersion);
    }

    public String getUserData() {
        return getString("user_data", "");
    }

    public void setUserAttribute(String attribute) {
        // Written to the key that getUserJson reads.
        putString("user_attributes", attribute);
    }

    public String getUserJson() {
        // Null until setUserAttribute has stored a value.
        return getString("user_attributes", null);
    }
}
