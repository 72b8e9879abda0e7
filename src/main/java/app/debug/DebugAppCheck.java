package app.debug;

/**
 * Reports whether the running app is the designated APM debug app.
 */
public interface DebugAppCheck {
    public abstract boolean isDebugApmApp();
}
