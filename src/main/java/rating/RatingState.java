/*
 * Adds to the counters the rating feature's general count, step, state code, version, timestamps
 * and status flags.
 */
package rating;

public interface RatingState extends RatingCounters {
    abstract class Increment {
        /**
         * Reads getCount and writes the sum back through setCount, so a count of 3 with an amount
         * of 2 becomes 5. A negative amount lowers the count.
         */
        public static void increment(RatingState ratingState, int amount) {
            ratingState.setCount(ratingState.getCount() + amount);
        }
    }

    void addCount(int value);

    int getCount();

    int getRatingStateCode();

    int getRatingStep();

    int getVersion();

    long getLastPromptTime();

    long getLastPromptTimeValue();

    long getLastRequestTime();

    boolean isRatingEnabled();

    boolean isRatingPromptPending();

    boolean isRatingDialogShown();

    boolean isCustomStoreRateApiUsed();

    void setCount(int value);

    void setLastPromptTime(long time);

    void setLastRequestTime(long time);

    void setLastShownTime(long time);

    void setRatingDialogShown(boolean shown);

    void setRatingEnabled(boolean enabled);

    void setRatingStep(int step);

    void setRatingStateCode(int code);

    void setVersion(int version);

    void setCustomStoreRateApiUsed(boolean used);
}
