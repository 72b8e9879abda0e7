/*
 * Untyped one-argument function; implementations cast the argument to the type they expect.
 */
package app.fileops;

public interface Operation {
    Object invoke(Object obj);
}
