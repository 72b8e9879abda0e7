/*
 * Contract for a parameterless operation run through invoke.
 */
package app.session2;

public interface Action {
    void invoke();
}
