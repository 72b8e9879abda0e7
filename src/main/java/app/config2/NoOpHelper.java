/*
 * Holds one static method that does nothing when called.
 */
package app.config2;

public abstract class NoOpHelper {

    public static void noop() {
    }
}
