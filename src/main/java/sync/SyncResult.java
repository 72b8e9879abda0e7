package sync;

import java.util.List;

/**
 * What a sync of v3 sessions came to, for the sessions it carried (by id).
 */
public abstract class SyncResult {
    private final List ids;

    /**
     * Package-private, so Success and Failed are its only kinds; ids are kept as given.
     */
    SyncResult(List ids) {
        this.ids = ids;
    }

    public final List getIds() {
        return ids;
    }

    /** The server took the sessions. */
    public static final class Success extends SyncResult {
        public Success(List ids) {
            super(ids);
        }
    }

    /** The server refused the sessions. */
    public static final class Failed extends SyncResult {
        public Failed(List ids) {
            super(ids);
        }
    }
}
