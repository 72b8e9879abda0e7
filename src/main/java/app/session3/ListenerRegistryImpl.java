/*
 * Keeps session listeners in a concurrent set, so a listener added twice is held once and adds or
 * removes may run while callers iterate.
 */
package app.session3;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ListenerRegistryImpl implements ListenerRegistry {
    private final Set listeners = Collections.newSetFromMap(new ConcurrentHashMap());

    @Override
    public void add(SessionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void remove(SessionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public Collection getListeners() {
        return Collections.unmodifiableCollection(listeners);
    }
}
