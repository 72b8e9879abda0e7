/*
 * Generic single-method consumer that is handed one value of type T.
 */
package app.schema;

public interface Callback<T> {
    void accept(T t);
}
