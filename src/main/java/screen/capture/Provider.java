/*
 * Declares a single no-argument invoke method that returns an untyped Object.
 */
package screen.capture;

public interface Provider {
    Object invoke();
}
