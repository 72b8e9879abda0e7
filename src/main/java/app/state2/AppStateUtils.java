package app.state2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/** The app's state as the OS sees it. */
public final class AppStateUtils {
    private AppStateUtils() {
    }

    /** Whether the OS ranks this process as the foreground one. */
    public static boolean isInForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // A null process list and a list without this pid both count as not in the foreground.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    // Only IMPORTANCE_FOREGROUND counts; a visible process or one running a
                    // foreground service gives false.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
