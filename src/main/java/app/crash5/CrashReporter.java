/*
 * Declares what a crash report exposes: the report file for a given Context, the session it
 * belongs to, and one of seven crash types.
 */
package app.crash5;

import android.content.Context;

import java.io.File;

public interface CrashReporter {
    File getReportFile(Context context);

    SessionId getSessionId();

    CrashType getCrashType();

    public enum CrashType {
        FatalCrash,
        NonFatalCrash,
        ANR,
        BG_ANR,
        Termination,
        NDKCrash,
        FatalHang
    }
}
