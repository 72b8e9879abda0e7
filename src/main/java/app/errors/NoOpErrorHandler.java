/*
 * Error handler whose handle method ignores the exception it receives.
 */
package app.errors;

public class  NoOpErrorHandler implements ErrorHandler {

    @Override
    public void handle(Exception exception) {
        // Do nothing
    }
}
