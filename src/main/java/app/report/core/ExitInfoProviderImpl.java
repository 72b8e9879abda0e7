/*
 * Wraps platform exit records in OSExitInfo with lazily opened traces, then filters and reorders
 * them for snapshots.
 */
package app.report.core;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reads the exit records through ActivityManager.getHistoricalProcessExitReasons (API 30 and up). */
public class ExitInfoProviderImpl implements ExitInfoProvider {
    @Override
    public List<OSExitInfo> getExitInfos(Context context, int max) {
        List<OSExitInfo> infos = new ArrayList<>();
        // Below API 30 the platform has no exit records, so the result is empty.
        if (Build.VERSION.SDK_INT < 30) {
            return infos;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationExitInfo info : manager.getHistoricalProcessExitReasons(null, 0, max)) {
            infos.add(new OSExitInfo(info.getReason(), info.getImportance(), info.getTimestamp(), info.getDescription(), () -> {
                try {
                    return info.getTraceInputStream();
                } catch (IOException e) {
                    // An unreadable trace gives null, which readTraceStream reports as false.
                    return null;
                }
            }));
        }
        return infos;
    }

    @Override
    public Snapshot getSnapshot(Context context, long baselineMillis) {
        List<OSExitInfo> infos = new ArrayList<>();
        // A maximum of 0 asks the platform for every record it kept.
        for (OSExitInfo info : getExitInfos(context, 0)) {
            // Strictly newer: a record stamped exactly at the baseline is left out.
            if (info.getTimestamp() > baselineMillis) {
                infos.add(info);
            }
        }
        // The platform lists newest first, so reversing yields oldest first.
        Collections.reverse(infos);
        return new Snapshot(infos);
    }
}
