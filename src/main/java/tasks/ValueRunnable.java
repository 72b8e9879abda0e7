/*
 * Single-method task contract whose run returns a result as Object.
 */
package tasks;

public interface ValueRunnable {
    Object run();
}
