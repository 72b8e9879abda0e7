/*
 * Converts a raw object into the GestureTarget that wraps it.
 */
package app.gesture.target;

public interface ViewTransformer {
    GestureTarget transform(Object target);
}
