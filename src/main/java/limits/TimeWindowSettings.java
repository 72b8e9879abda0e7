package limits;

/** A rate limit's window: the time of the last attempt and the period the server asked to wait. */
public interface TimeWindowSettings {
    void setTime(long time);

    /**
     * The server's wait period, in seconds.
     */
    void setPeriod(int seconds);

    boolean isWithinWindow();
}
