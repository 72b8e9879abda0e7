package app.mapping;

/**
 * The time, in milliseconds.
 */
public interface Clock {
    /**
     * An interface, so the time can come from a source other than the system clock.
     */
    long currentTimeMillis();
}
