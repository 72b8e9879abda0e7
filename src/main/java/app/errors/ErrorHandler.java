/*
 * Callback contract for passing an exception to a handling policy.
 */
package app.errors;

public interface ErrorHandler {

    void handle(Exception exception);
}
