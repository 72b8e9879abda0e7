/*
 * Single-method task contract that runs without returning a value.
 */
package tasks;

public interface TaskRunnable {
    void run();
}
