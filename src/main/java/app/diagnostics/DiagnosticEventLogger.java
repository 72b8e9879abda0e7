/*
 * Reports a CountedKey event to the diagnostics logger and then to the general log, but only when
 * every gate in handle passes.
 */
package app.diagnostics;

import app.dependencies.Dependencies;
import app.diagnostics2.DiagnosticsLogger;
import app.state2.BuildUtils;

import cache.keys.CountedKey;

import java.util.Arrays;

import logging.Logger;

public final class DiagnosticEventLogger implements DiagnosticEventHandler {

    private final boolean isDiagnosticsEnabled() {
        return Dependencies.getSecondaryService().isEnabled();
    }

    @Override
    public void handle(CountedKey event) {
        // The gates run in order and each one returns silently: first the platform version check,
        // then the secondary service's enabled flag, then the event's own source, whose result
        // must be a Boolean.
        if (!BuildUtils.isAtLeastR()) return;
        if (!isDiagnosticsEnabled()) return;
        if (!(Boolean) event.getSource().invoke()) return;
        DiagnosticsLogger.logAtLevel(event.getKey(), event.getCount());
        Logger.log(String.format("SDK diagnostic event %s reported.", Arrays.copyOf(new Object[]{event.toString()}, 1)));
    }
}
