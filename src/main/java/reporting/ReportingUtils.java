package reporting;

import com.instabug.library.j_2;

import app.provider.ServiceRegistry;
import providers.ServiceProvider;
import app.config.SdkFacade;

 public abstract class ReportingUtils {

    public static boolean isCrashReportingEnabled() {
        boolean isCrashReportingEnabled = ServiceProvider.getSessionHandler().isCrashReportingReady();
        // Both the global j_2.u() gate and the session flag must hold; either one false disables
        // crash reporting.
        return j_2.u()
                && isCrashReportingEnabled;
    }

    public static boolean isLanvaLinEnabled() {
        boolean isLanvaLinEnabled = SdkFacade.getInstance().isLanvaLinEnabled();
        // Same double gate as crash reporting, using the session's bug reporting flag.
        return j_2.u()
                && isLanvaLinEnabled;
    }

    public static boolean isSessionRecordingEnabled() {
        return ServiceRegistry.getDiskCacheProvider().isSessionRecordingEnabled();
    }
}
