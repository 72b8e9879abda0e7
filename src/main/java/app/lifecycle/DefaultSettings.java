/*
 * Eagerly created ActivityInfo instance. The private constructor blocks other instances.
 */
package app.lifecycle;

public final class DefaultSettings extends ActivityInfo {
    public static final DefaultSettings INSTANCE = new DefaultSettings();

    private DefaultSettings() {
        super();
    }
}
