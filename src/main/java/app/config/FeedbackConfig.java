package app.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.instabug.library.InstabugColorTheme;
import com.instabug.library.CustomTexts;
import com.instabug.library.LogEventListener;
import com.instabug.library.Customizer;
import com.instabug.library.ReportHandler;

import app.attachments.AttachmentUtils;
import app.environment.Environment;
import app.layout.Corner;
import app.logs.Presenter;
import app.logs.Report;

import invocation.InvocationMode;
import invocation.InvocationInterceptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * Central runtime configuration for the Feedback SDK.
 *
 * <p>Holds visual parameters (colors, bitmaps, position), invocation triggers,
 * feature flags, localization and timing settings. Use {@link #getInstance()} for access.</p>
 */
public class FeedbackConfig {

    /** Singleton instance with double-checked locking. */
    private static volatile FeedbackConfig instance;

    // -- Core --
    private CustomTexts handler;
    private ReportHandler listener;
    private Report.ReportListener mode;
    /**
     * This value is final and getDefaultTimeout always returns 30000 milliseconds, which is 30
     * seconds.
     */
    private final int timeoutMillis = 30000;
    private boolean enabled = true;
    private int logLevel = -2;
    private boolean debugMode = false;
    private boolean optIn = false;
    private boolean paused = false;
    private boolean recording = false;
    private boolean cacheEnabled = true;
    private boolean sampling = false;
    private boolean asyncUpload = false;
    private boolean vibrateOnShake = false;
    private com.instabug.library.SdkFeatureState featureState = com.instabug.library.SdkFeatureState.DISABLED;
    /**
     * Listeners are held only weakly. An entry disappears once nothing else references it, so
     * callers must keep their own strong reference for as long as it should stay registered.
     */
    private final Collection weakListeners = Collections.newSetFromMap(new WeakHashMap());
    private boolean promptEnabled = true;
    private String customIdentifier = null;
    private int maxRetries = 2;
    private boolean hideOnStart = false;
    int sessionCount = 1;
    private boolean trackingEnabled = false;
    private boolean chatEnabled = false;
    private boolean offlineMode = false;
    private float scale = 1.0F;
    private boolean autoUpdate;

    // -- Localization --
    private Locale userLocale;
    private Locale overrideLocale;
    private boolean ready;

    // -- Attachments --
    private int attachmentLimit = -1;

    // -- Visual --
    private boolean screenshotEnabled = true;
    private Bitmap secondaryBitmap;

    // -- Timing --
    private long startTime;

    // -- Default color values --
    private int primaryColor = -15893761;
    private int secondaryColor = -3815737;
    private Bitmap primaryBitmap;
    private InstabugColorTheme colorTheme = InstabugColorTheme.InstabugColorThemeLight;

    // -- Environment --
    private Environment environment = Environment.LIVE;

    // -- Position --
    private Corner position;

    // -- Invocation --
    private InvocationMode[] invocationMethods;

    // -- Reports --
    private ArrayList reports;

    // -- Attachment cache (max 3 entries) --
    private final LinkedHashMap attachmentCache;

    /**
     * Private constructor with defaults for all configuration properties.
     */
    private FeedbackConfig() {
        // With no call to setPosition, the position is BOTTOM_RIGHT. setPosition accepts null
        // without a check.
        this.position = Corner.BOTTOM_RIGHT;
        this.invocationMethods = null;
        this.reports = new ArrayList();
        // The 3 passed here is only the initial capacity of the map. The 3-entry limit is enforced
        // by cacheAttachment alone, and callers of getAttachmentCache can add entries past it.
        this.attachmentCache = new LinkedHashMap(3);
    }

    /**
     * Returns the singleton instance, initializing on first access with double-checked locking.
     */
    public static FeedbackConfig getInstance() {
        FeedbackConfig value;
        // The volatile field is read into a local so the common path after initialization costs
        // one volatile read. Other threads never see a partly built instance because the write
        // happens inside the lock and the field is volatile.
        if ((value = instance) == null) {
            synchronized (FeedbackConfig.class) {
                if ((value = instance) == null) {
                    // The second check under the lock keeps two threads that both saw null from
                    // creating two instances.
                    instance = value = new FeedbackConfig();
                }
            }
        }

        return value;
    }

    /**
     * Sets the handler.
     */
    public void setHandler(final CustomTexts instabugCrashHandler) {
        this.handler = instabugCrashHandler;
    }

    /**
     * Sets the custom identifier.
     */
    public void setCustomIdentifier(final String customIdentifier) {
        this.customIdentifier = customIdentifier;
    }

    /**
     * Sets the override locale.
     */
    public void setOverrideLocale(final Locale overrideLocale) {
        this.overrideLocale = overrideLocale;
    }

    /**
     * Enables or disables user opt-in mode.
     */
    public void setOptIn(final boolean optIn) {
        this.optIn = optIn;
    }

    /**
     * Sets the invocation methods. Defaults to SHAKE if not set.
     */
    public void setInvocationMethods(final InvocationMode... array) {
        // Passing no arguments stores an empty array, not null, so getInvocationMethods then
        // returns no methods rather than SHAKE. Use clearInvocationMethods to restore the default.
        this.invocationMethods = array;
    }

    /**
     * Sets the attachment limit. Defaults to -1.
     */
    public void setAttachmentLimit(final int attachmentLimit) {
        this.attachmentLimit = attachmentLimit;
    }

    /**
     * Sets the locale used first when resolving the effective locale.
     */
    public void setUserLocale(final Locale userLocale) {
        this.userLocale = userLocale;
    }

    /**
     * Sets the recording flag.
     */
    public void setRecording(final boolean recording) {
        this.recording = recording;
    }

    /**
     * Clears custom invocation methods, restoring the default.
     */
    public void clearInvocationMethods() {
        this.invocationMethods = null;
    }

    /**
     * Sets whether the feedback button is hidden on start.
     */
    public void setHideOnStart(final boolean hideOnStart) {
        this.hideOnStart = hideOnStart;
    }

    /**
     * Returns the override locale, or null if not set.
     */
    public Locale getOverrideLocale() {
        return this.overrideLocale;
    }

    /**
     * Sets the primary color.
     */
    public void setPrimaryColor(final int primaryColor) {
        this.primaryColor = primaryColor;
    }

    /**
     * Returns the current feature state.
     */
    public com.instabug.library.SdkFeatureState getFeatureState() {
        return this.featureState;
    }

    /**
     * Returns the handler.
     */
    public CustomTexts getHandler() {
        return this.handler;
    }

    /**
     * Enables or disables the SDK.
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the secondary bitmap.
     */
    public Bitmap getSecondaryBitmap() {
        return this.secondaryBitmap;
    }

    /**
     * Enables or disables the prompt.
     */
    public void setPromptEnabled(final boolean promptEnabled) {
        this.promptEnabled = promptEnabled;
    }

    /**
     * Returns the attachment limit.
     */
    public int getAttachmentLimit() {
        return this.attachmentLimit;
    }

    /**
     * Controls whether the chat feature is accessible.
     */
    public void setChatEnabled(final boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    /**
     * Returns the scale factor.
     */
    public float getScale() {
        return this.scale;
    }

    /**
     * Enables or disables asynchronous report upload.
     */
    public void setAsyncUpload(final boolean asyncUpload) {
        this.asyncUpload = asyncUpload;
    }

    /**
     * Returns the attachment cache map (max 3 entries).
     */
    public LinkedHashMap getAttachmentCache() {
        return this.attachmentCache;
    }

    /**
     * Sets the vibrate-on-shake flag. Default is disabled.
     */
    public void setVibrateOnShake(final boolean vibrateOnShake) {
        this.vibrateOnShake = vibrateOnShake;
    }

    /**
     * Returns whether the screenshot feature is enabled.
     */
    public boolean isScreenshotEnabled() {
        return this.screenshotEnabled;
    }

    /**
     * Always returns null.
     */
    public Presenter getDefaultProvider() {
        return null;
    }

    /**
     * Returns the secondary color.
     */
    public int getSecondaryColor() {
        return this.secondaryColor;
    }

    /**
     * Sets the ready flag.
     */
    void setReady(final boolean ready) {
        this.ready = ready;
    }

    /**
     * Returns the list of reports.
     */
    public ArrayList getReports() {
        return this.reports;
    }

    /**
     * Returns the custom identifier, or null if not set.
     */
    public String getCustomIdentifier() {
        return this.customIdentifier;
    }

    /**
     * Returns the color theme.
     */
    public InstabugColorTheme getColorTheme() {
        return this.colorTheme;
    }

    /**
     * Pauses or resumes SDK operation.
     */
    void setPaused(final boolean paused) {
        this.paused = paused;
    }

    /**
     * Returns the corner position.
     */
    public Corner getPosition() {
        return this.position;
    }

    /**
     * Returns the configured invocation methods, defaulting to {@link InvocationMode#SHAKE}
     * if no custom methods were set.
     */
    public InvocationMode[] getInvocationMethods() {
        // A new one-element SHAKE array is made on every call while no methods are set, so
        // changing it affects nothing stored. A set array is returned as is, and changes to it
        // alter this configuration. An empty array passed to setInvocationMethods is not null, so
        // it is returned instead of the SHAKE default.
        return (this.invocationMethods != null) ? this.invocationMethods : new InvocationMode[]{InvocationMode.SHAKE};
    }

    /**
     * Returns whether opt-in mode is enabled.
     */
    public boolean isOptIn() {
        return this.optIn;
    }

    /**
     * Returns the recording flag.
     */
    public boolean isRecording() {
        return this.recording;
    }

    /**
     * Enables or disables sampling.
     */
    public void setSampling(final boolean sampling) {
        this.sampling = sampling;
    }

    /**
     * Returns whether the feedback button is hidden on start.
     */
    public boolean isHideOnStart() {
        return this.hideOnStart;
    }

    /**
     * Returns the primary bitmap.
     */
    public Bitmap getPrimaryBitmap() {
        return this.primaryBitmap;
    }

    /**
     * Returns whether the SDK is in offline mode.
     */
    public boolean isOfflineMode() {
        return this.offlineMode;
    }

    /**
     * Returns the session count.
     */
    public int getSessionCount() {
        return this.sessionCount;
    }

    /**
     * Returns whether the SDK is enabled.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Always returns null.
     */
    public InvocationInterceptor getInterceptor() {
        return null;
    }

    /**
     * Returns whether the prompt is enabled.
     */
    public boolean isPromptEnabled() {
        return this.promptEnabled;
    }

    /**
     * Returns the configured report mode.
     */
    Report.ReportListener getMode() {
        return this.mode;
    }

    /**
     * Returns whether the chat feature is accessible.
     */
    public boolean isChatEnabled() {
        return this.chatEnabled;
    }

    /**
     * Always returns null.
     */
    public LogEventListener getEventListener() {
        return null;
    }

    /**
     * Returns whether asynchronous report upload mode is enabled.
     */
    public boolean isAsyncUpload() {
        return this.asyncUpload;
    }

    /**
     * Always returns null.
     */
    public Customizer getCustomizer() {
        return null;
    }

    /**
     * Returns the vibrate-on-shake flag.
     */
    public boolean isVibrateOnShake() {
        return this.vibrateOnShake;
    }

    /**
     * Returns the maximum number of retries.
     */
    public int getMaxRetries() {
        return this.maxRetries;
    }

    /**
     * Returns the primary color.
     */
    public int getPrimaryColor() {
        return this.primaryColor;
    }

    /**
     * Returns the ready flag.
     */
    boolean isReady() {
        return this.ready;
    }

    /**
     * Returns whether the SDK is currently paused.
     */
    boolean isPaused() {
        return this.paused;
    }

    /**
     * Returns the collection of weakly referenced listeners.
     */
    public Collection getWeakListeners() {
        return this.weakListeners;
    }

    /**
     * Returns the registered {@link ReportHandler} listener.
     */
    public ReportHandler getListener() {
        return this.listener;
    }

    /**
     * Returns the log level.
     */
    public int getLogLevel() {
        return this.logLevel;
    }

    /**
     * Returns whether debug mode is enabled.
     */
    public boolean isDebugMode() {
        return this.debugMode;
    }

    /**
     * Returns whether sampling is enabled.
     */
    public boolean isSampling() {
        return this.sampling;
    }

    /**
     * Returns whether tracking is enabled.
     */
    public boolean isTrackingEnabled() {
        return this.trackingEnabled;
    }

    /**
     * Returns the start time.
     */
    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Returns the default timeout in milliseconds (30 seconds).
     */
    public int getDefaultTimeout() {
        return this.timeoutMillis;
    }

    /**
     * Resolves the effective locale: the user locale if set, otherwise the context's
     * configuration locale, otherwise the system default.
     */
    public Locale resolveLocale(final Context context) {
        // The user locale always wins, even when a context is given. overrideLocale plays no part
        // in this resolution.
        final Locale userLocale = this.userLocale;
        if (userLocale != null) {
            return userLocale;
        }

        // From API level 24 the configuration exposes a LocaleList, and its first entry is the top
        // user preference. Older levels only have the single, since-deprecated locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            if (context != null) {
                // A null context on either API branch falls through to Locale.getDefault() below
                // rather than failing.
                return context.getResources().getConfiguration().getLocales().get(0);
            }
        } else if (context != null) {
            return context.getResources().getConfiguration().locale;
        }

        return Locale.getDefault();
    }

    public void setAutoUpdate(final boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    /**
     * Sets the scale factor.
     */
    public void setScale(final float scale) {
        this.scale = scale;
    }

    /**
     * Sets the start time.
     */
    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    /**
     * Ignores the given interceptor.
     */
    public void setInterceptor(final InvocationInterceptor interceptor) {
    }

    /**
     * Sets the corner position.
     */
    public void setPosition(final Corner position) {
        this.position = position;
    }

    /**
     * Registers a {@link ReportHandler} listener.
     */
    public void setListener(final ReportHandler listener) {
        this.listener = listener;
    }

    /**
     * Sets the report mode.
     */
    void setMode(final Report.ReportListener mode) {
        this.mode = mode;
    }

    /**
     * Ignores the given event listener.
     */
    public void setEventListener(final LogEventListener eventListener) {
    }

    /**
     * Caches an attachment URI with a string value, keeping at most 3 entries
     * and evicting the oldest one when full.
     */
    public void cacheAttachment(final Uri key, final String s) {
        // Only URIs that AttachmentUtils.isWithinSizeLimit accepts with a limit of 5.0 are cached;
        // any other URI is silently dropped and the cache stays unchanged.
        if (this.attachmentCache != null && AttachmentUtils.isWithinSizeLimit(key, 5.0)) {
            // Eviction happens only when the cache already holds exactly 3 entries and the key is
            // new. Re-putting an existing key replaces its value in place, so the size stays at 3
            // and nothing is removed.
            if (this.attachmentCache.size() == 3 && !this.attachmentCache.containsKey(key)) {
                // LinkedHashMap iterates in insertion order by default, so the first key is the
                // oldest insertion. Re-putting an existing key does not move it, so the entry
                // added first is evicted even if it was updated later. For example, after A, B, C,
                // then A again, adding D evicts A.
                this.attachmentCache.remove(this.attachmentCache.keySet().iterator().next());
            }
            this.attachmentCache.put(key, s);
        }
    }
}
