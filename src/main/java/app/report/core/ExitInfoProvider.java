package app.report.core;

import android.content.Context;

import java.util.List;

/** Reads the OS's exit records of the app. */
public interface ExitInfoProvider {
    /** The newest records, at most max of them. */
    List<OSExitInfo> getExitInfos(Context context, int max);

    /** The records newer than the baseline time, oldest first. */
    Snapshot getSnapshot(Context context, long baselineMillis);

    /** The records read at one time. */
    final class Snapshot {
        /**
         * Held as given, without a copy; getSnapshot builds it oldest first.
         */
        private final List<OSExitInfo> exitInfos;

        public Snapshot(List<OSExitInfo> exitInfos) {
            this.exitInfos = exitInfos;
        }

        /**
         * This getter and getExitInfoList return the same list.
         */
        public List<OSExitInfo> getExitInfos() {
            return exitInfos;
        }

        public List<OSExitInfo> getExitInfoList() {
            return exitInfos;
        }
    }
}
