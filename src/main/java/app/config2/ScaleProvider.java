/*
 * Scales long and int values; PerformanceScaler applies a policy-based factor.
 */
package app.config2;

public interface ScaleProvider {
    long scale(long value);

    int scaleInt(int value);
}
