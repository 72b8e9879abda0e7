package app.polling;

/** The bug-reporting poll's store (the bug-reporting locator hands out its one instance). */
public interface PollingStore {
}
