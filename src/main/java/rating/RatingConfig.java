/*
 * Read-only contract for the rating feature's enable flag, store API flag and redirect interval.
 */
package rating;

public interface RatingConfig {
    boolean isEnabled();

    boolean isCustomStoreRateApiEnabled();

    long getAllowedIntervalBeforeRedirection();
}
