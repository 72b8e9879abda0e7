package app.tracking;

import java.util.List;

/**
 * Keeps the items tracked between start and finish, by name.
 */
public interface TrackerFactory {
    void start();

    /**
     * TrackerFactoryImpl returns a copy, empty when the name has no items.
     */
    List getItems(String name);

    void finish();
}
