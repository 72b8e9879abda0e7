/*
 * Declares a single boolean switch with a getter and a setter.
 */
package norlavo.config;

public interface EnabledToggle {
    boolean isEnabled();

    void setEnabled(boolean z);
}
