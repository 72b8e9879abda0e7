/*
 * Turns the array of slot captures into a span, or null.
 */
package app.slots;

import app.apm.TimeCapture;

import app.tracing.Span;

public interface SlotAssembler {
    Span assemble(TimeCapture[] captures);
}
