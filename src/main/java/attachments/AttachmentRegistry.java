package attachments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.config.SdkFacade;
import app.session4.InMemorySession;

import com.instabug.library.InstabugColorTheme;
import com.instabug.library.SdkFeatureStates;
import com.instabug.library.SessionCore;
import com.instabug.library.SdkFeatureState;
import com.instabug.survey.R;

import core.FileReadResult;

import java.util.Locale;

import util.Logger;

/**
 * Receives the non-fatal errors the SDK reports instead of throwing, and answers the SDK's
 * feature states.
 */
public abstract class AttachmentRegistry {

    /** The session running now, or null. */
    public static final InMemorySession getRunningSession() {
        return SessionCore.getInstance().getRunningSession();
    }

    /**
     * Only logs under the core tag; nothing is rethrown, so this is fine to call from a catch
     * block.
     */
    public static final void reportNonFatal(Throwable throwable, String message) {
        Logger.error("Non-fatal: " + message, throwable, "IBG-Core");
    }

    public static final void reportError(Throwable throwable, String message) {
        // This and the variants below it all just log through reportNonFatal.
        reportNonFatal(throwable, message);
    }

    public static final void attachStackTrace(Throwable throwable, String message) {
        reportNonFatal(throwable, message);
    }

    public static final void addAttachment(Throwable throwable, String message) {
        reportNonFatal(throwable, message);
    }

    /** A feature's state as the SDK's settings keep it. */
    public static final SdkFeatureState getFeatureState(String feature) {
        return SdkFeatureStates.getInstance().getFeatureState(feature);
    }

    public static final boolean isFeatureEnabled(String feature) {
        // Any state other than ENABLED, including null, counts as off.
        return getFeatureState(feature) == SdkFeatureState.ENABLED;
    }

    /** The locale the SDK's screens are shown in. */
    public static final Locale getLocale(Context context) {
        return SdkFacade.getInstance().getLocale(context);
    }

    /** The primary colour of the SDK's screens. */
    public static final int getPrimaryColor() {
        return SdkFacade.getInstance().getScreenshotQuality();
    }

    /** Whether the app's screen shown now is full screen (its window hides the status bar). */
    public static final boolean isFullscreen() {
        // With no current activity, the screen counts as not full screen.
        android.app.Activity activity = app.screens.ActivityTracker.getInstance().getCurrentActivity();
        // Only FLAG_FULLSCREEN is checked; a status bar hidden by other means isn't seen.
        return activity != null && (activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether the SDK is enabled. */
    public static final boolean isEnabled() {
        return SdkFacade.isEnabled();
    }

    /** The SDK screens' colour theme (light or dark). */
    public static final InstabugColorTheme getColorTheme() {
        return SdkFacade.getInstance().getEventLogger();
    }

    /** An SDK dialog is laid out in the direction of the SDK's locale. */
    public static final void applyDialogStyle(View dialogView) {
        // Right-to-left locales lay the dialog out from right to left.
        dialogView.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(getLocale(dialogView.getContext())));
    }

    /** The dialog's white-label footer takes the colour of the SDK's theme. */
    public static final void applyFooterColors(View dialogView, int darkColor, int lightColor) {
        View footer = dialogView.findViewById(R.id.instabug_pbi_container);
        // Layouts without the footer are left untouched.
        if (footer != null) {
            // Both colours are resource ids. The light theme takes lightColor; every other theme
            // takes darkColor.
            footer.setBackgroundColor(ContextCompat.getColor(dialogView.getContext(), getColorTheme() == InstabugColorTheme.InstabugColorThemeLight ? lightColor : darkColor));
        }
    }

    public static final void attachException(Throwable throwable, String message) {
        reportNonFatal(throwable, message);
    }

    /** The SDK's session running now, or null. */
    public static final app.session.Session getCurrentSession() {
        return getRunningSession();
    }

    public static final void register(Throwable throwable, String message) {
        reportNonFatal(throwable, message);
    }

    /** Sends the ended sessions waiting in the cache that the filter picks. */
    public static final void setBatchingFilter(session.batching.BatchingFilter filter) {
        // Despite the name, this sends at once through the dispatcher rather than storing the
        // filter.
        session.batching.BatchingDispatcherImpl.INSTANCE.dispatch(filter);
    }

    /** The OS keeps the app's exit records from Android 11 (API 30). */
    public static final boolean isAvailable(Context context) {
        // The API level alone decides; the context isn't consulted. For example, 29 gives false
        // and 30 gives true.
        return android.os.Build.VERSION.SDK_INT >= 30;
    }

    /** The file's bytes, or an unsuccessful result when it can't be read. */
    public static final FileReadResult readFile(String path) {
        try {
            // The whole file is read into memory.
            return new FileReadResult(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()));
        } catch (java.io.IOException e) {
            Logger.error("Couldn't read " + path, e, "IBG-Core");
            // Only IOException is caught. A runtime error, such as a bad path or a denied
            // permission, still propagates.
            return new FileReadResult(null);
        }
    }

    /** The files the app attached to the SDK's reports (uri to file name). */
    public static final java.util.Map getExtraAttachmentFiles() {
        // Returns a copy, so callers' changes don't reach the cache.
        return new java.util.LinkedHashMap(app.config.FeedbackConfig.getInstance().getAttachmentCache());
    }
}
