/*
 * Declares a single-method callback that receives one untyped value when invoked.
 */
package app.config2;

public interface Callback {
    void invoke(Object value);
}
