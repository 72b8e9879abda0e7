/*
 * Finds which package installed the app, and reports whether no debugger is attached and whether
 * the app's process is in the foreground. getInstallerPackage uses the install-source API on SDK
 * 30 and above. It falls back to the legacy PackageManager call on older versions, or when that
 * lookup throws. Each public method accepts a null context and then returns null or false.
 */
package app.config2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;

import com.instabug.library.BuildInfo;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InstallerInfo {

    public static final InstallerInfo instance = new InstallerInfo();
    private InstallerInfo() {
    }

    public static final String getInstallerPackage(Context ctx) {
        // Install source info is used from API 30 on
        if (ctx != null && ctx.getPackageManager() != null && BuildInfo.getSdkVersion() >= 30) {
            InstallerInfo inst = instance;
            PackageManager pm = ctx.getPackageManager();
            Intrinsics.checkNotNullExpressionValue(pm, "packageManager");
            return inst.getInstallerFromSourceInfo(pm, ctx);
        }
        // Reached on SDKs below 30, or when the context or its package manager is null.
        if (ctx == null || ctx.getPackageManager() == null) {
            return null;
        }
        InstallerInfo inst2 = instance;
        PackageManager pm2 = ctx.getPackageManager();
        Intrinsics.checkNotNullExpressionValue(pm2, "packageManager");
        return inst2.getLegacyInstaller(pm2, ctx);
    }

    private final String getInstallerFromSourceInfo(PackageManager pm, Context ctx) {
        try {
            // Any Throwable, such as a package-not-found error, sends the lookup to the legacy
            // path, which can still return null.
            InstallSourceInfo info = pm.getInstallSourceInfo(ctx.getPackageName());
            return info.getInstallingPackageName();
        } catch (Throwable e) {
            return getLegacyInstaller(pm, ctx);
        }
    }

    private final String getLegacyInstaller(PackageManager pm, Context ctx) {
        // Takes the package name from the application context, while the source-info path uses ctx
        // directly.
        String pkgName = ctx.getApplicationContext().getPackageName();
        return pm.getInstallerPackageName(pkgName);
    }

    /** Whether the app's main thread can be watched: it runs, and no debugger holds it. */
    public static final boolean isSupported(Context ctx) {
        return ctx != null && !android.os.Debug.isDebuggerConnected();
    }

    /**
     * Returns true only when some running process has importance 100 (IMPORTANCE_FOREGROUND) and a
     * name exactly equal to this package. A secondary process named with a suffix such as
     * ":remote" never counts.
     */
    public static final boolean isAppInForeground(Context ctx) {
        Object sysService = ctx != null ? ctx.getSystemService("activity") : null;
        ActivityManager activityMgr;
        if (sysService instanceof ActivityManager) {
            activityMgr = (ActivityManager) sysService;
        } else {
            activityMgr = null;
        }

        String pkgName = ctx != null ? ctx.getPackageName() : null;
        if (activityMgr == null) {
            return false;
        }

        List procs = activityMgr.getRunningAppProcesses();
        if (procs == null) {
            return false;
        }

        // An empty process list is turned into null, so it returns false just as a null list does.
        List filtered = procs.isEmpty() ? null : procs;
        if (filtered == null) {
            return false;
        }

        Object foreground = null;
        Iterator iter = filtered.iterator();
        while (iter.hasNext()) {
            Object proc = iter.next();
            if (((ActivityManager.RunningAppProcessInfo) proc).importance == 100 && Intrinsics.areEqual(((ActivityManager.RunningAppProcessInfo) proc).processName, pkgName)) {
                foreground = proc;
                break;
            }
        }
        return foreground != null;
    }
}
