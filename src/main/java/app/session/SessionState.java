/*
 * Holds a process-wide window start, window length in seconds, limit and flag; getInstance returns
 * null until init and again after clear.
 */
package app.session;

/** The crash uploads' rate-limit window of this process: none until init. */
final class SessionState {
    private static SessionState instance;

    private long time;
    private int period;
    private long windowLimit;
    private boolean flag;

    /**
     * Each init replaces any earlier instance with one whose fields are all zero or false.
     */
    static synchronized void init() {
        instance = new SessionState();
    }

    static synchronized void clear() {
        instance = null;
    }

    static synchronized SessionState getInstance() {
        return instance;
    }

    void setTime(long time) {
        this.time = time;
    }

    void setPeriod(int seconds) {
        this.period = seconds;
    }

    long getWindowStart() {
        return time;
    }

    long getWindowEnd() {
        // Seconds become milliseconds in long arithmetic: a start of 1000 with a period of 60 ends
        // at 61000.
        return time + period * 1000L;
    }

    void setWindowLimit(long windowLimit) {
        this.windowLimit = windowLimit;
    }

    long getWindowLimit() {
        return windowLimit;
    }

    void setFlag(boolean flag) {
        this.flag = flag;
    }

    boolean isFlagEnabled() {
        return flag;
    }
}
