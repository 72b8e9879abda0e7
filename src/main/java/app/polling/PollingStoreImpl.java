package app.polling;

/** The process's one poll store. */
public enum PollingStoreImpl implements PollingStore {
    /**
     * The one constant of an enum, so the process has a single instance.
     */
    INSTANCE
}
