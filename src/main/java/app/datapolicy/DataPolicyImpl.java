package app.datapolicy;

/**
 * The APM's data policy.
 */
public final class DataPolicyImpl implements DataPolicy {
}
