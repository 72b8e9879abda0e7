/*
 * Session, event and dismiss counters, each with an int getter and setter.
 */
package rating;

public interface RatingCounters {
    void setSessionCount(int value);

    void setEventCount(int value);

    int getSessionCount();

    int getEventCount();

    int getDismissCount();

    void setDismissCount(int dismissCount);
}
