package app.datapolicy;

/**
 * The APM's data policy.
 */
public interface DataPolicy {
}
