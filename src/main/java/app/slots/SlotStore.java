/*
 * Write-once slots of time captures that are built into a span.
 */
package app.slots;

import app.apm.TimeCapture;

import app.tracing.Span;

public interface SlotStore {
    void setSlot(int slot, TimeCapture capture);

    boolean isSlotEmpty(int slot);

    Span build();
}
