/*
 * Declares a query that lists stored events since a millisecond timestamp.
 */
package app.storage;

import java.util.List;

public interface EventQuery {
    List listSince(long timestampMillis);
}
