package ui.base;

/**
 * Interface for objects that expose an enabled state.
 */
public interface Enableable {

    /**
     * Reports whether this object is currently enabled.
     */
    boolean isEnabled();
}
