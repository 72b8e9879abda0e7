/*
 * Serves the session code as both its data provider and its background-state provider, and
 * DefaultDataProvider hands out this one instance for both. Each call reads fresh state from the
 * application context, Build, Locale, the SDK facade, the settings and the attributes store. Only
 * the random generator is kept between calls. Several answers are fixed: no user name, users page
 * off, no user events, no V2 session sent and no production usage.
 */
package locator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import app.config.SdkFacade;
import app.providers.BackgroundStateProvider;
import app.session4.SessionType;
import app.session4.StartTime;
import app.settings.TokenSettings;
import app.util.ForegroundChecker;

import com.instabug.library.ContextHolder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import providers.DataProvider;
import storage.UserAttributesStore;

/**
 * What sessions take from the app, the device, the SDK's settings and the user attributes store.
 */
final class SdkDataProvider implements DataProvider, BackgroundStateProvider {
    private final Random random = new Random();

    /**
     * This is looked up again on every call, so the methods that use it need ContextHolder to be
     * set first.
     */
    private Context context() {
        return ContextHolder.getApplicationContext();
    }

    @Override
    public String getAppToken() {
        return TokenSettings.getInstance().getAppToken();
    }

    @Override
    public String getOs() {
        // On API level 33 this gives "OS Level 33".
        return "OS Level " + Build.VERSION.SDK_INT;
    }

    @Override
    public String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Override
    public String getAppVersion() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            // A versionName of 2.1 with versionCode 42 gives "2.1 (42)".
            return info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // When the package can't be found, the version is null rather than an error.
            return null;
        }
    }

    @Override
    public String getSdkVersion() {
        return SdkFacade.getInstance().getLibraryVersion();
    }

    @Override
    public String getLocale() {
        return Locale.getDefault().toString();
    }

    @Override
    public String getScreenSize() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        // Width and height come in pixels from the current display metrics, for example
        // "1080x2400".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    @Override
    public String getUuid() {
        return SdkFacade.getInstance().getUuid();
    }

    /** The SDK keeps no user name in this build. */
    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getUserEmail() {
        return SdkFacade.getInstance().getUserEmail();
    }

    @Override
    public boolean isUsersPageEnabled() {
        return false;
    }

    @Override
    public List getUserEvents() {
        return Collections.emptyList();
    }

    @Override
    public String formatUserEvents(List userEvents) {
        // The list is wrapped as a JSON array, so the empty event list gives "[]".
        return new JSONArray(userEvents).toString();
    }

    @Override
    public Map getCustomAttributes() {
        return UserAttributesStore.getAll();
    }

    @Override
    public String formatCustomAttributes(Map customAttributes) {
        // The attribute map becomes one JSON object of name to value.
        return new JSONObject(customAttributes).toString();
    }

    @Override
    public boolean isV2SessionSent() {
        return false;
    }

    /** A session started in the background stands alone; one started in the foreground leads. */
    @Override
    public SessionType getStitchingState(StartTime startTime) {
        return startTime.isBackground() ? SessionType.BACKGROUND_SESSION : SessionType.SESSION_LEAD;
    }

    @Override
    public int getRandomId() {
        // This can be any int, zero or negative included, and repeats are possible.
        return random.nextInt();
    }

    @Override
    public Map getProductionUsage() {
        return null;
    }

    @Override
    public boolean isInBackground() {
        // The application context is passed to ForegroundChecker.
        return ForegroundChecker.isAppInBackground(context());
    }
}
