/*
 * Singleton holding two fixed lists of thread names, one for builder threads and one for
 * cold-start threads.
 */
package app.diagnostics2;

public final class ThreadNames {
    public static final ThreadNames INSTANCE = new ThreadNames();

    private static final String[] builderThreadNames;
    private static final String[] coldStartThreadNames;

    static {
        builderThreadNames = new String[]{"builder-main", "builder-bg"};
        coldStartThreadNames = new String[]{"core-cp-init", "cr-cp-init", "apm-cp-init"};
    }

    private ThreadNames() {
    }

    /**
     * The same array instance is returned on every call, so a write into it is seen by later
     * callers.
     */
    public final String[] getColdStartThreadNames() {
        return coldStartThreadNames;
    }

    public final String[] getBuilderThreadNames() {
        return builderThreadNames;
    }
}
