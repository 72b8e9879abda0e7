/*
 * Adapts the error-handler contract to a logger, handing each exception to it with its own message
 * or, when that is null, a fixed fallback text.
 */
package app.exceptionlog;

import app.errors.ErrorHandler;

import logging.Logger;

public class ExceptionLogger implements ErrorHandler {

    private final Logger logger;

    public ExceptionLogger(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void handle(Exception exc) {
        String exMessage = exc.getMessage() == null ? "An Exception has occurred" : exc.getMessage();
        logger.log(exMessage, exc);
    }
}
