package com.instabug.apm;

import app.logging.Logger;

/**
 * The APM's logger as the APM's public calls use it.
 */
public final class ApmApiLogger {
    /**
     * Keeps the given logger as is; this class makes no logger of its own.
     */
    private final Logger logger;

    public ApmApiLogger(Logger logger) {
        this.logger = logger;
    }
}
