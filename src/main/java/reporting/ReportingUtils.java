/*
 * Answers feature-enabled checks by combining per-feature flags from service singletons with the
 * global SdkAppContext started state. Only the session-recording check skips the started gate and
 * reads the disk-cache provider alone.
 */
package reporting;

import com.instabug.library.SdkAppContext;

import app.provider.ServiceRegistry;
import providers.ServiceProvider;
import app.config.SdkFacade;

 public abstract class ReportingUtils {

    public static boolean isCrashReportingEnabled() {
        // This flag is read before the started check, so the session handler is queried even when
        // the SDK is not started.
        boolean isCrashReportingEnabled = ServiceProvider.getSessionHandler().isCrashReportingReady();
        // Both the global SdkAppContext.isStarted() gate and the session flag must hold; either one false disables
        // crash reporting.
        return SdkAppContext.isStarted()
                && isCrashReportingEnabled;
    }

    public static boolean isLanvaLinEnabled() {
        boolean isLanvaLinEnabled = SdkFacade.getInstance().isLanvaLinEnabled();
        // The feature flag counts only once SdkAppContext reports started.
        return SdkAppContext.isStarted()
                && isLanvaLinEnabled;
    }

    public static boolean isSessionRecordingEnabled() {
        return ServiceRegistry.getDiskCacheProvider().isSessionRecordingEnabled();
    }
}
