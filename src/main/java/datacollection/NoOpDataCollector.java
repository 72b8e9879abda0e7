/*
 * Answers false for every screen, whatever is passed, so no loading is ended.
 */
package datacollection;

import app.functional.Predicate;

/**
 * Ends no screen's loading.
 */
public final class NoOpDataCollector implements Predicate {
    @Override
    public boolean test(Object screen) {
        return false;
    }
}
