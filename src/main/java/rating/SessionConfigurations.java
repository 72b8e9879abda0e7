/*
 * Keeps one process-wide instance that stores every session and rating-prompt value under its own
 * key in a private preferences file. Values are read back on each call rather than cached. Each
 * getter returns a fixed default for an absent key: true for rating enabled, 10 for the batch
 * limit, and 0 or false for the rest. Each setter writes through apply, so the RatingState
 * counters and flags live here for whatever reads them through that interface.
 */
package rating;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.ContextHolder;

/**
 * The sessions' configurations, kept in the SDK's preferences: whether sessions are sent (on
 * until the server's features say otherwise), how many ended sessions make a batch, and the
 * rating prompt's state and counters.
 */
public final class SessionConfigurations implements RatingState {
    /**
     * Created lazily under the class lock in getInstance; the object keeps no fields of its own,
     * so every value lives in the preferences file.
     */
    private static SessionConfigurations instance;

    private SessionConfigurations() {
    }

    public static synchronized SessionConfigurations getInstance() {
        if (instance == null) {
            instance = new SessionConfigurations();
        }
        return instance;
    }

    /**
     * The file is looked up at every access, and the application context is used without a null
     * check, so ContextHolder must already hold it.
     */
    private SharedPreferences prefs() {
        return ContextHolder.getApplicationContext().getSharedPreferences("sdk_session_configurations", Context.MODE_PRIVATE);
    }

    private int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    private void putInt(String key, int value) {
        // Each put opens and applies its own editor, so two setters called one after the other are
        // two separate writes.
        prefs().edit().putInt(key, value).apply();
    }

    private long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    private void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** How many ended sessions wait in the cache before they are sent together. */
    public int getBatchLimit() {
        return getInt("batch_limit", 10);
    }

    public void setBatchLimit(int limit) {
        // Any int is stored as given, with no range check.
        putInt("batch_limit", limit);
    }

    @Override
    public void addCount(int value) {
        // Passes this object and the value to Increment.increment; how the count changes is
        // decided there.
        Increment.increment(this, value);
    }

    @Override
    public int getCount() {
        return getInt("count", 0);
    }

    @Override
    public void setCount(int value) {
        putInt("count", value);
    }

    @Override
    public int getRatingStateCode() {
        return getInt("rating_state_code", 0);
    }

    @Override
    public void setRatingStateCode(int code) {
        putInt("rating_state_code", code);
    }

    @Override
    public int getRatingStep() {
        return getInt("rating_step", 0);
    }

    @Override
    public void setRatingStep(int step) {
        putInt("rating_step", step);
    }

    @Override
    public int getVersion() {
        return getInt("version", 0);
    }

    @Override
    public void setVersion(int version) {
        putInt("version", version);
    }

    @Override
    public long getLastPromptTime() {
        return getLong("last_prompt_time");
    }

    @Override
    public long getLastPromptTimeValue() {
        // Same key and default as getLastPromptTime, so both return the same number.
        return getLong("last_prompt_time");
    }

    @Override
    public void setLastPromptTime(long time) {
        putLong("last_prompt_time", time);
    }

    @Override
    public long getLastRequestTime() {
        return getLong("last_request_time");
    }

    @Override
    public void setLastRequestTime(long time) {
        putLong("last_request_time", time);
    }

    @Override
    public void setLastShownTime(long time) {
        putLong("last_shown_time", time);
    }

    @Override
    public boolean isRatingEnabled() {
        // Defaults to true, so rating stays on until false is stored.
        return getBoolean("enabled", true);
    }

    @Override
    public void setRatingEnabled(boolean enabled) {
        putBoolean("enabled", enabled);
    }

    @Override
    public boolean isRatingPromptPending() {
        // A prompt is pending only while a nonzero state code is stored and the dialog has not
        // been shown. For example, code 2 with rating_dialog_shown false gives true. Once
        // setRatingDialogShown(true) runs, it gives false even though the code stays 2.
        return getRatingStateCode() != 0 && !isRatingDialogShown();
    }

    @Override
    public boolean isRatingDialogShown() {
        return getBoolean("rating_dialog_shown", false);
    }

    @Override
    public void setRatingDialogShown(boolean shown) {
        putBoolean("rating_dialog_shown", shown);
    }

    @Override
    public boolean isCustomStoreRateApiUsed() {
        return getBoolean("custom_store_rate_api_used", false);
    }

    @Override
    public void setCustomStoreRateApiUsed(boolean used) {
        putBoolean("custom_store_rate_api_used", used);
    }

    @Override
    public void setSessionCount(int value) {
        putInt("session_count", value);
    }

    @Override
    public int getSessionCount() {
        return getInt("session_count", 0);
    }

    @Override
    public void setEventCount(int value) {
        putInt("event_count", value);
    }

    @Override
    public int getEventCount() {
        return getInt("event_count", 0);
    }

    @Override
    public int getDismissCount() {
        return getInt("dismiss_count", 0);
    }

    @Override
    public void setDismissCount(int dismissCount) {
        putInt("dismiss_count", dismissCount);
    }
}
