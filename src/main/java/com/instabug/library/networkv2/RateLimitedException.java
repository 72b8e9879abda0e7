package com.instabug.library.networkv2;

/** The server refused a request for its rate limit; the period is the seconds to wait. */
public class RateLimitedException extends Exception {
    private final int period;

    public RateLimitedException(int period) {
        // E.g. a period of 30 gives "Rate limited for 30 s".
        super("Rate limited for " + period + " s");
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }
}
