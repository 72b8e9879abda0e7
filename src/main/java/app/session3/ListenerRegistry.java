/*
 * Contract for adding, removing and listing session listeners.
 */
package app.session3;

import java.util.Collection;

public interface ListenerRegistry {
    void add(SessionListener listener);

    void remove(SessionListener listener);

    Collection getListeners();
}
