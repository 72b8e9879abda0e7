package com.instabug.apm;

import app.logging.Logger;

/**
 * The APM's logger as the APM's public calls use it.
 */
public final class h_2 {
    private final Logger logger;

    public h_2(Logger logger) {
        this.logger = logger;
    }
}
