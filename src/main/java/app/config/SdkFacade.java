/*
 * Forwards reads and writes to two shared objects, SdkSettings and FeedbackConfig, and keeps only
 * one piece of state of its own, the private-views set. Every SdkSettings call first checks
 * getInstance() for null: setters then do nothing, and getters return a fixed fallback such as "",
 * null, 0, -1, true or the current time. FeedbackConfig calls use getInstance() directly, except
 * for a few that check it for null first. A handful of methods combine values, such as the token
 * lookup, the platform level and the joined report names.
 */
package app.config;

import app.config2.InstabugLog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.instabug.library.InstabugColorTheme;
import com.instabug.library.SdkFeatureStates;
import com.instabug.library.SdkFeatureState;
import com.instabug.library.SdkAppContext;
import com.instabug.library.CustomTexts;
import com.instabug.library.LogEventListener;
import com.instabug.library.Customizer;
import com.instabug.library.ReportHandler;

import app.logs.Presenter;
import app.logs.Report;
import app.logs.SessionSettings;


import app.pricing.PriceValue;

import app.layout.Corner;

import invocation.InvocationMode;
import invocation.InvocationInterceptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;

public class SdkFacade {
    /**
     * volatile so that a thread reading it in the unlocked first check of getInstance sees a fully
     * constructed object published by another thread.
     */
    private static volatile SdkFacade instance;

    public static boolean isEnabled() {
        // Reads FeedbackConfig's prompt flag with no null check on the FeedbackConfig instance.
        return FeedbackConfig.getInstance().isPromptEnabled();
    }

    /**
     * Double-checked lazy creation: the second test inside the lock stops two racing threads from
     * each constructing a facade.
     */
    public static SdkFacade getInstance() {
        if (instance == null) {
            synchronized (SdkFacade.class) {
                if (instance == null) {
                    instance = new SdkFacade();
                }
            }
        }
        return instance;
    }

    /**
     * When SdkSettings has not been created, the call is dropped, not queued, so the value is
     * lost.
     */
    public static void setSdkEnabled(boolean enabled) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setSdkEnabled(enabled);
        }
    }

    public static boolean isStarted() {
        return SdkSettings.getInstance() != null && SdkSettings.getInstance().isStarted();
    }

    /**
     * Returns the empty string, not null, when SdkSettings is absent.
     */
    public static String getToken() {
        return SdkSettings.getInstance() != null ? SdkSettings.getInstance().getToken() : "";
    }

    /**
     * Constant false; the result does not depend on the build or on any stored setting.
     */
    public static boolean isDebugBuild() {
        return false;
    }

    public static SharedPreferences getPreferences(Context context) {
        return SdkSettings.getPreferences(context);
    }

    public static void setPromptEnabled(boolean enabled) {
        FeedbackConfig.getInstance().setPromptEnabled(enabled);
    }

    /**
     * Without SdkSettings the fallback is 2000; otherwise the stored value is returned unchanged.
     */
    public static long getSessionTimeout() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getSessionTimeout();
        }
        return 2000;
    }

    public String getUuid() {
        return SdkSettings.getInstance() != null ? SdkSettings.getInstance().getUuid() : "";
    }

    /**
     * Returns FeedbackConfig's offline-mode flag.
     */
    public boolean isOptedIn() {
        return FeedbackConfig.getInstance().isOfflineMode();
    }

    /**
     * Stored as FeedbackConfig's mode, which getReportListener returns.
     */
    public void setInvocationListener(Report.ReportListener listener) {
        FeedbackConfig.getInstance().setMode(listener);
    }

    public InvocationMode[] getOptions() {
        return FeedbackConfig.getInstance().getInvocationMethods();
    }

    public boolean isRecordingEnabled() {
        return FeedbackConfig.getInstance().isEnabled();
    }

    /**
     * Stored through setEventListener; getLogHandler reads that field but returns null regardless.
     */
    public void setLogHandler(LogEventListener logHandler) {
        FeedbackConfig.getInstance().setEventListener(logHandler);
    }

    /**
     * Locale resolution is left to FeedbackConfig and needs the caller's context; getCurrentLocale
     * instead returns only the override set by setLocale.
     */
    public Locale getLocale(Context context) {
        return FeedbackConfig.getInstance().resolveLocale(context);
    }

    /**
     * Written through setAsyncUpload, the same flag that isLanvaLinEnabled reads back through
     * isAsyncUpload.
     */
    public void setScreenshotsEnabled(boolean enabled) {
        FeedbackConfig.getInstance().setAsyncUpload(enabled);
    }

    /**
     * True for any state code other than -1. With no SdkSettings, getStateCode returns -1, so this
     * is false; a stored code of 0 gives true.
     */
    public boolean isPlatformSet() {
        return getStateCode() != -1;
    }

    /**
     * Written as FeedbackConfig's primary color, the value getScreenshotQuality returns.
     */
    public void setColorTheme(int color) {
        FeedbackConfig.getInstance().setPrimaryColor(color);
    }

    public String getAppVersionName() {
        if (SdkSettings.getInstance() == null) {
            return null;
        }
        return SdkSettings.getInstance().getAppVersionName();
    }

    public void setAppVersionName(String appVersion) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setAppVersionName(appVersion);
        }
    }

    public void setFirstSeen(long firstSeen) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setFirstSeen(firstSeen);
        }
    }

    public boolean isLanvaLinEnabled() {
        return FeedbackConfig.getInstance().isAsyncUpload();
    }

    /**
     * Written as the vibrate-on-shake flag that isChatEnabled reads.
     */
    public void setLanvaLinEnabled(boolean enabled) {
        FeedbackConfig.getInstance().setVibrateOnShake(enabled);
    }

    public long getLastSeenTime() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getLastSeenTime();
        }
        return 0;
    }

    public boolean isChatEnabled() {
        return FeedbackConfig.getInstance().isVibrateOnShake();
    }

    /**
     * Written through setReady; isPrivacyModeEnabled reads the same flag through isReady.
     */
    public void setChatEnabled(boolean enabled) {
        FeedbackConfig.getInstance().setReady(enabled);
    }

    /**
     * The fallback of -1 applies when SdkSettings is absent.
     */
    public int getPriority() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getPriority();
        }
        return -1;
    }

    public boolean isPrivacyModeEnabled() {
        return FeedbackConfig.getInstance().isReady();
    }

    public int getRetryCount() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getRetryCount();
        }
        return 0;
    }

    /**
     * Checks FeedbackConfig for null before storing; getReportHandler reads the same listener with
     * the same guard.
     */
    public void setReportHandler(ReportHandler reportHandler) {
        FeedbackConfig feedbackConfig = FeedbackConfig.getInstance();
        if (feedbackConfig != null) {
            feedbackConfig.setListener(reportHandler);
        }
    }

    /**
     * With no SdkSettings, a fixed version string written into this method is returned.
     */
    public String getLibraryVersion() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getLibraryVersion();
        }
        return "14.1.0";
    }

    public boolean isTrackingActive() {
        return FeedbackConfig.getInstance().isPaused();
    }

    /**
     * Stored through setPaused, so setTrackingActive(true) makes isTrackingActive return true.
     */
    public void setTrackingActive(boolean active) {
        FeedbackConfig.getInstance().setPaused(active);
    }

    /**
     * The fallback is the current clock, so two calls without SdkSettings return different values.
     */
    public long getStartTime() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getStartTime();
        }
        return System.currentTimeMillis();
    }

    public boolean isNetworkMonitoringEnabled() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isNetworkMonitoringEnabled();
        }
        return false;
    }

    public void setProjectKey(String projectKey) {
        if (SdkSettings.getInstance() == null) {
            return;
        }
        SdkSettings.getInstance().setProjectKey(projectKey);
    }

    public Bitmap getScreenshotBitmap() {
        return FeedbackConfig.getInstance().getPrimaryBitmap();
    }

    /**
     * Reads FeedbackConfig's debug-mode flag; setScreenRecordingEnabled writes the sampling flag
     * instead.
     */
    public boolean isScreenRecordingEnabled() {
        return FeedbackConfig.getInstance().isDebugMode();
    }

    /**
     * Writes the sampling flag, which isRensaFenEnabled reads back.
     */
    public void setScreenRecordingEnabled(boolean enabled) {
        FeedbackConfig.getInstance().setSampling(enabled);
    }

    /**
     * Returns FeedbackConfig.getSessionCount, while this class's getSessionCount returns
     * FeedbackConfig.getLogLevel.
     */
    public int getLogLevel() {
        return FeedbackConfig.getInstance().getSessionCount();
    }

    public boolean isRensaFenEnabled() {
        return FeedbackConfig.getInstance().isSampling();
    }

    /**
     * Stored as FeedbackConfig's start time, which getLastSessionTime returns.
     */
    public void setSessionTimeout(long timeout) {
        FeedbackConfig.getInstance().setStartTime(timeout);
    }

    public String getAppBuild() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getAppBuild();
        }
        return null;
    }

    /**
     * Defaults to true when SdkSettings is absent, as several other flag getters below also do.
     */
    public boolean isDebugLogsEnabled() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isDebugLogsEnabled();
        }
        return true;
    }

    public void setMaxBatchSize(int size) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setMaxBatchSize(size);
        }
    }

    public String getAppId() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getAppId();
        }
        return null;
    }

    public boolean isWelcomeMessageEnabled() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isWelcomeMessageEnabled();
        }
        return true;
    }

    public void setUserAttribute(String attribute) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setUserAttribute(attribute);
        }
    }

    public String getSessionToken() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getSessionToken();
        }
        return null;
    }

    public void setSessionToken(String token) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setSessionToken(token);
        }
    }

    public boolean isLocationTracked() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isLocationTracked();
        }
        return false;
    }

    public void setLocationTracked(boolean tracked) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setLocationTracked(tracked);
        }
    }

    /**
     * Returns -1 when SdkSettings is absent; isPlatformSet relies on this value.
     */
    public int getStateCode() {
        if (SdkSettings.getInstance() == null) {
            return -1;
        }
        return SdkSettings.getInstance().getStateCode();
    }

    public void setNetworkTimeout(int timeout) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setNetworkTimeout(timeout);
        }
    }

    public void setEncryptionEnabled(boolean enabled) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setEncryptionEnabled(enabled);
        }
    }

    public InvocationInterceptor getInvocationCallback() {
        // The stored value is read but never handed out.
        FeedbackConfig.getInstance().getInterceptor();
        return null;
    }

    public void setCustomProperty(String key, PriceValue priceValue) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setCustomProperty(key, priceValue);
        }
    }

    public void setSdkKey(String sdkKey) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setSdkKey(sdkKey);
        }
    }

    /** The app crashed in this process (a fatal crash is being reported). */
    public void setCrashOccurred(boolean crashed) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setCrashOccurred(crashed);
        }
    }

    public Report.ReportListener getReportListener() {
        return FeedbackConfig.getInstance().getMode();
    }

    /**
     * Stored as the override locale returned by getCurrentLocale; setLocaleOverride writes a
     * separate user-locale field.
     */
    public void setLocale(Locale locale) {
        FeedbackConfig.getInstance().setOverrideLocale(locale);
    }

    public void setFeedbackEnabled(boolean enabled) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setFeedbackEnabled(enabled);
        }
    }

    public LogEventListener getLogHandler() {
        // The stored value is read but never handed out.
        FeedbackConfig.getInstance().getEventListener();
        return null;
    }

    /**
     * Stored as FeedbackConfig's custom identifier, which getStoredToken returns and
     * getApplicationToken prefers over the manifest token.
     */
    public void setLogsDirectory(String directory) {
        FeedbackConfig.getInstance().setCustomIdentifier(directory);
    }

    public void setLanguage(String language) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setLanguage(language);
        }
    }

    public Customizer getDiagnosticsHandler() {
        // The stored value is read but never handed out.
        FeedbackConfig.getInstance().getCustomizer();
        return null;
    }

    public void setPrivacyMode(boolean enabled) {
        // Written through setOptIn; isAnonymousEnabled reads it back through isOptIn.
        FeedbackConfig.getInstance().setOptIn(enabled);
    }

    public void setMaxLogLines(int lines) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setMaxLogLines(lines);
        }
    }

    /**
     * A fresh PriceValue is built on every call but returned only when SdkSettings is absent or
     * key is null. Otherwise the stored config is returned and the fresh object is discarded; a
     * null key never reaches the lookup.
     */
    public PriceValue getFeatureConfig(String key) {
        PriceValue priceValue = new PriceValue();
        if (SdkSettings.getInstance() == null || key == null) {
            return priceValue;
        }
        return SdkSettings.getInstance().getFeatureConfig(key);
    }

    /**
     * Written as the recording flag that isLoggingEnabled reads.
     */
    public void setAutoScreenshots(boolean enabled) {
        FeedbackConfig.getInstance().setRecording(enabled);
    }

    /**
     * Stored as FeedbackConfig's position, which getShakeDetector returns.
     */
    public void setShakeDetector(Corner corner) {
        FeedbackConfig.getInstance().setPosition(corner);
    }

    public int getScreenshotQuality() {
        return FeedbackConfig.getInstance().getPrimaryColor();
    }

    /**
     * Checks FeedbackConfig for null first; the flag is stored through setHideOnStart and read by
     * isOnboardingComplete.
     */
    public void setDebugMode(boolean enabled) {
        if (FeedbackConfig.getInstance() != null) {
            FeedbackConfig.getInstance().setHideOnStart(enabled);
        }
    }

    public boolean isAppLaunchTracked() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isAppLaunchTracked();
        }
        return true;
    }

    /**
     * Returns FeedbackConfig's weak-listener collection itself, as a raw type.
     */
    public Collection getPendingReports() {
        return FeedbackConfig.getInstance().getWeakListeners();
    }

    public void setUserId(String userId) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setUserId(userId);
        }
    }

    public boolean isInvocationEnabled() {
        return FeedbackConfig.getInstance().isTrackingEnabled();
    }

    /**
     * Stored through setHandler; getNetworkListener returns it.
     */
    public void setNetworkListener(CustomTexts networkListener) {
        FeedbackConfig.getInstance().setHandler(networkListener);
    }

    public ReportHandler getReportHandler() {
        FeedbackConfig feedbackConfig = FeedbackConfig.getInstance();
        if (feedbackConfig != null) {
            return feedbackConfig.getListener();
        }
        return null;
    }

    /**
     * Stored as the attachment limit that getVersionCode returns; nothing happens when
     * FeedbackConfig is null.
     */
    public void setScreenshotQuality(int quality) {
        if (FeedbackConfig.getInstance() != null) {
            FeedbackConfig.getInstance().setAttachmentLimit(quality);
        }
    }

    public boolean isDebugEnabled() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isDebugEnabled();
        }
        return false;
    }

    public int getSessionCount() {
        return FeedbackConfig.getInstance().getLogLevel();
    }

    public void setCacheSize(long size) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setCacheSize(size);
        }
    }

    /**
     * Cached by FeedbackConfig; getPreferenceMap returns that attachment cache map.
     */
    public void attachFile(Uri uri, String fileName) {
        FeedbackConfig.getInstance().cacheAttachment(uri, fileName);
    }

    public String getUserEmail() {
        if (SdkSettings.getInstance() == null) {
            return null;
        }
        return SdkSettings.getInstance().getUserEmail();
    }

    public void setMaxRetries(int retries) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setMaxRetries(retries);
        }
    }

    /**
     * Returns FeedbackConfig's default timeout; setMaxRetries writes to SdkSettings instead.
     */
    public int getMaxRetries() {
        return FeedbackConfig.getInstance().getDefaultTimeout();
    }

    public long getLastSessionTime() {
        return FeedbackConfig.getInstance().getStartTime();
    }

    public void setBuildFlavor(String flavor) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setBuildFlavor(flavor);
        }
    }

    public long getSessionDuration() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getSessionDuration();
        }
        return -1;
    }

    public int resolveValue(int defaultValue) {
        if (SdkSettings.getInstance() == null) {
            return defaultValue;
        }
        return SdkSettings.getInstance().resolveValue(defaultValue);
    }

    public void setAppIdentifier(String identifier) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setAppIdentifier(identifier);
        }
    }

    public Locale getCurrentLocale() {
        return FeedbackConfig.getInstance().getOverrideLocale();
    }

    public int getBatchLimit() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getBatchLimit();
        }
        return 0;
    }

    public void setScreenshotTimeout(int timeout) {
        SdkSettings sdkSettings = SdkSettings.getInstance();
        if (sdkSettings != null) {
            sdkSettings.setScreenshotTimeout(timeout);
        }
    }

    /**
     * A non-null value here takes priority over the manifest token in getApplicationToken.
     */
    public String getStoredToken() {
        return FeedbackConfig.getInstance().getCustomIdentifier();
    }

    /**
     * "{}" is an empty JSON object, so the fallback still parses as JSON.
     */
    public String getSettingsJson() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getSettingsJson();
        }
        return "{}";
    }

    /**
     * The log line is written only when SdkSettings exists; without it nothing is logged or
     * stored.
     */
    public void setFeatureEnabled(String feature, boolean enabled) {
        if (SdkSettings.getInstance() != null) {
            InstabugLog.log("IBG-Core", "Saving feature: " + feature + " enabled state to " + enabled);
            SdkSettings.getInstance().setFeatureEnabled(feature, enabled);
        }
    }

    public SdkFeatureState getFeatureStatus() {
        return FeedbackConfig.getInstance().getFeatureState();
    }

    public void setUserProperties(SessionSettings sessionSettings) throws JSONException {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setUserProperties(sessionSettings);
        }
    }

    /**
     * FeedbackConfig's max-retries value; getPlatformLevel uses it as the default platform.
     */
    public int getRetryDelay() {
        return FeedbackConfig.getInstance().getMaxRetries();
    }

    /**
     * Reads FeedbackConfig's screenshot flag, while setDataSynced writes to SdkSettings.
     */
    public boolean isDataSynced() {
        return FeedbackConfig.getInstance().isScreenshotEnabled();
    }

    public void setDataSynced(boolean synced) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setDataSynced(synced);
        }
    }

    public CustomTexts getNetworkListener() {
        return FeedbackConfig.getInstance().getHandler();
    }

    public int getFrameCount() {
        return FeedbackConfig.getInstance().getSecondaryColor();
    }

    public void setSessionDuration(long duration) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setSessionDuration(duration);
        }
    }

    /**
     * The fallback of 15 applies when SdkSettings is absent.
     */
    public int getSdkPriority() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getSdkPriority();
        }
        return 15;
    }

    /**
     * Returns FeedbackConfig's report list itself; getFeatureNamesText joins the same list.
     */
    public ArrayList getRecentLogs() {
        return FeedbackConfig.getInstance().getReports();
    }

    public void setLogCount(long count) {
        if (SdkSettings.getInstance() == null) {
            return;
        }
        SdkSettings.getInstance().setLogCount(count);
    }

    public Bitmap getAnnotatedBitmap() {
        return FeedbackConfig.getInstance().getSecondaryBitmap();
    }

    /**
     * Joins the entries with ", " and adds no trailing separator, so ["a","b","c"] gives "a, b,
     * c". A null or empty list gives "", and each entry is cast to String, so a non-String entry
     * throws ClassCastException.
     */
    public String getFeatureNamesText() {
        StringBuilder sb = new StringBuilder();
        ArrayList reports = FeedbackConfig.getInstance().getReports();
        if (reports != null && reports.size() > 0) {
            int size = reports.size();
            for (int i = 0; i < size; i++) {
                sb.append((String) reports.get(i));
                if (i != size - 1) {
                    sb.append(", ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * The body is empty, so the argument is discarded.
     */
    public void setEventHandler(Presenter presenter) {
    }

    /**
     * Returns -1 when FeedbackConfig is null; otherwise it returns the attachment limit stored by
     * setScreenshotQuality.
     */
    public int getVersionCode() {
        if (FeedbackConfig.getInstance() != null) {
            return FeedbackConfig.getInstance().getAttachmentLimit();
        }
        return -1;
    }

    public InstabugColorTheme getEventLogger() {
        return FeedbackConfig.getInstance().getColorTheme();
    }

    public void setAutoUpdate(boolean enabled) {
        FeedbackConfig.getInstance().setAutoUpdate(enabled);
    }

    public long getSessionStartTime() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getSessionStartTime();
        }
        return System.currentTimeMillis();
    }

    /**
     * Two gates apply: the USER_DATA feature must be exactly ENABLED, and SdkSettings must exist.
     * Any other feature state, or a missing SdkSettings, returns "".
     */
    public String getUserData() {
        if (SdkFeatureStates.getInstance().getFeatureState("USER_DATA") != SdkFeatureState.ENABLED || SdkSettings.getInstance() == null) {
            return "";
        }
        return SdkSettings.getInstance().getUserData();
    }

    /**
     * The fallback of 1440 applies when SdkSettings is absent.
     */
    public int getLogMaxAge() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getLogMaxAge();
        }
        return 1440;
    }

    public String getUserJson() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getUserJson();
        }
        return null;
    }

    /**
     * Writes FeedbackConfig's user locale, which is separate from the override locale set by
     * setLocale.
     */
    public void setLocaleOverride(Locale locale) {
        FeedbackConfig.getInstance().setUserLocale(locale);
    }

    /**
     * A stored token takes priority. If there is none, it falls back to the manifest metadata
     * through the application context from SdkAppContext.getApplicationContext(). It returns null when neither is available.
     */
    public String getApplicationToken() {
        // Only null falls through, so an empty stored string is returned as the token.
        String storedToken = getStoredToken();
        if (storedToken != null) {
            return storedToken;
        }
        Context context = SdkAppContext.getApplicationContext();
        if (context != null) {
            // The first call in the process builds ManifestConfig, which queries the package
            // manager once; later calls reuse that instance.
            return app.config.ManifestConfig.fromContext(context).getAppToken();
        }
        return null;
    }

    public Corner getShakeDetector() {
        return FeedbackConfig.getInstance().getPosition();
    }

    public void setShakeEnabled(boolean enabled) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setShakeEnabled(enabled);
        }
    }

    /**
     * FeedbackConfig's value is the default, and the manifest platform overrides it when present
     * and numeric. For example, a default of 2 with a manifest value of "4" gives 4, a missing
     * manifest value gives 2, and a null context gives 2 without touching ManifestConfig.
     */
    public int getPlatformLevel(Context context) {
        int retryDelay = getRetryDelay();
        if (context != null) {
            return app.config.ManifestConfig.fromContext(context).resolvePlatform(retryDelay);
        }
        return retryDelay;
    }

    public void flushCache() {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().flushCache();
        }
    }

    public void setTracingEnabled(boolean enabled) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setTracingEnabled(enabled);
        }
    }

    public String getUserAgent() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getUserAgent();
        }
        return "";
    }

    public boolean isAnalyticsEnabled() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isAnalyticsEnabled();
        }
        return true;
    }

    public void setAnalyticsEnabled(boolean enabled) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setAnalyticsEnabled(enabled);
        }
    }

    public String getBuildMetadata() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getBuildMetadata();
        }
        return "";
    }

    public boolean isAnonymousEnabled() {
        return FeedbackConfig.getInstance().isOptIn();
    }

    public void setAnonymousEnabled(boolean enabled) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setAnonymousEnabled(enabled);
        }
    }

    public int getMaxBatchSize() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getMaxBatchSize();
        }
        return 200;
    }

    public boolean isLoggingEnabled() {
        return FeedbackConfig.getInstance().isRecording();
    }

    public void setBuildMetadata(String metadata) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setBuildMetadata(metadata);
        }
    }

    public LinkedHashMap getPreferenceMap() {
        return FeedbackConfig.getInstance().getAttachmentCache();
    }

    public boolean isOnboardingComplete() {
        if (FeedbackConfig.getInstance() != null) {
            return FeedbackConfig.getInstance().isHideOnStart();
        }
        return false;
    }

    public void setSessionLimit(long limit) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setSessionLimit(limit);
        }
    }

    /**
     * True only when both the primary and the secondary bitmap are non-null.
     */
    public boolean hasScreenshots() {
        return getScreenshotBitmap() != null && getAnnotatedBitmap() != null;
    }

    public void setLogMaxAge(long maxAge) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setLogMaxAge(maxAge);
        }
    }

    /**
     * Maps the boolean to ENABLED or DISABLED only. With no SdkSettings, the default decides, so
     * ("x", true) gives ENABLED.
     */
    public SdkFeatureState resolveFeatureState(String feature, boolean defaultEnabled) {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isFeatureEnabled(feature, defaultEnabled) ? SdkFeatureState.ENABLED : SdkFeatureState.DISABLED;
        }
        return defaultEnabled ? SdkFeatureState.ENABLED : SdkFeatureState.DISABLED;
    }

    public boolean isAutoRecordingEnabled() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isAutoRecordingEnabled();
        }
        return false;
    }

    public void setRetryDelay(int delay) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setRetryDelay(delay);
        }
    }

    public SessionSettings getUserProperties() throws JSONException {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().getUserProperties();
        }
        return null;
    }

    public boolean isFeatureEnabled(String feature, boolean defaultEnabled) {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isFeatureEnabled(feature, defaultEnabled);
        }
        return defaultEnabled;
    }

    public void setSessionStartTime(long startTime) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setSessionStartTime(startTime);
        }
    }

    /**
     * The stored long is wrapped in a new Date; without SdkSettings the result is new Date(0), the
     * epoch.
     */
    public Date getLastSeenDate() {
        if (SdkSettings.getInstance() != null) {
            return new Date(SdkSettings.getInstance().getLastSeenDate());
        }
        return new Date(0);
    }

    public boolean isSessionTrackingEnabled() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isSessionTrackingEnabled();
        }
        return true;
    }

    public void setAppVersion(String version) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setAppVersion(version);
        }
    }

    /**
     * Returns -1L when SdkSettings is absent.
     */
    public long getSessionCounter() {
        if (SdkSettings.getInstance() == null) {
            return -1L;
        }
        return SdkSettings.getInstance().getSessionCounter();
    }

    public boolean isNetworkLogging() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isNetworkLogging();
        }
        return true;
    }

    public void setUserEmail(String email) {
        if (SdkSettings.getInstance() != null) {
            SdkSettings.getInstance().setUserEmail(email);
        }
    }

    public Presenter getEventHandler() {
        // The stored value is read but never handed out.
        FeedbackConfig.getInstance().getDefaultProvider();
        return null;
    }

    public boolean isReportingEnabled() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isReportingEnabled();
        }
        return true;
    }

    public void setCacheTimeout(int timeout) {
        if (SdkSettings.getInstance() == null) {
            return;
        }
        SdkSettings.getInstance().setCacheTimeout(timeout);
    }

    public String getSdkKey() {
        return SdkSettings.getInstance() != null ? SdkSettings.getInstance().getSdkKey() : "";
    }

    public boolean isAttachmentsEnabled() {
        if (SdkSettings.getInstance() != null) {
            return SdkSettings.getInstance().isAttachmentsEnabled();
        }
        return true;
    }

    public void setInvocationCallback(InvocationInterceptor invocationCallback) {
        FeedbackConfig.getInstance().setInterceptor(invocationCallback);
    }

    /** The app's views kept out of screenshots (masked); the same collection on every call. */
    private final java.util.Collection<android.view.View> privateViews = new java.util.concurrent.CopyOnWriteArraySet<>();

    /**
     * Returns the live set, not a copy, so adds and removes by one caller are seen by all. Because
     * it is a CopyOnWriteArraySet, duplicate views are ignored, iteration works on a snapshot
     * without ConcurrentModificationException, and each write copies the backing array.
     */
    public java.util.Collection<android.view.View> getPrivateViews() {
        return privateViews;
    }
}
