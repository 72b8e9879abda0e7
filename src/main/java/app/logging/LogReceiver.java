/*
 * Callback contract that accepts one log object of any type per call.
 */
package app.logging;

public interface LogReceiver {
    void invoke(Object log);
}
