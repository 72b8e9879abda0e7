/*
 * A per-session flag that starts enabled and can only be turned off, through disable.
 */
package app.session2;

public final class SessionFlag {

    private boolean enabled = true;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void disable() {
        this.enabled = false;
    }
}
