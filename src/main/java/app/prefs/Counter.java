/*
 * Contract for an integer count that can be read, set, reset and dismissed.
 */
package app.prefs;

public interface Counter {
    int getCount();

    void setCount(int count);

    void reset();

    void dismiss();
}
