/*
 * Immutable record of one crash: its report time, title, thread details and an optional State
 * snapshot. The constructor checks nothing, so title, threadsDetails and state may be null;
 * CrashDataSerializer skips the matching keys when they are.
 */
package app.crash;

import com.instabug.library.model.State;

/**
 * A simple crash data model.
 */
public final class CrashData {
    private final long reportedAt;

    private final String title;

    private final String threadsDetails;

    private final State state;

    public CrashData(long reportedAt,
              String title,
              String threadsDetails,
              State state) {
        this.reportedAt = reportedAt;
        this.title = title;
        this.threadsDetails = threadsDetails;
        this.state = state;
    }

    public final long getReportedAt() {
        return reportedAt;
    }

    public final String getTitle() {
        return title;
    }

    public final State getState() {
        return state;
    }

    public final String getThreadsDetails() {
        return threadsDetails;
    }
}
