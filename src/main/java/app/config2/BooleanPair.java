/*
 * Holds two boolean flags, primary and secondary, set once in the constructor and exposed only
 * through getters.
 */
package app.config2;

public final class BooleanPair {
    private boolean primary;
    private boolean secondary;

    public BooleanPair(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public final boolean getSecondary() {
        return this.secondary;
    }

    public final boolean getPrimary() {
        return this.primary;
    }
}
