/*
 * Collects up to eleven time captures in fixed slots and hands them to an assembler to form a
 * span. Each slot starts as an empty placeholder and can be written once. build returns null when
 * there is no assembler or when the span is missing or invalid.
 */
package app.slots;

import app.apm.EmptyTimeCapture;

import app.apm.TimeCapture;

import app.logging.Logger;

import app.tracing.Span;

import java.util.Arrays;

public class DefaultSlotStore implements SlotStore {
    private final TimeCapture[] slots = new TimeCapture[11];
    private final SlotAssembler assembler;
    private final Logger observer;

    public DefaultSlotStore(SlotAssembler assembler, Logger observer) {
        this.assembler = assembler;
        this.observer = observer;
        // All slots share one placeholder object; emptiness is tested by its type, not by
        // identity.
        Arrays.fill(slots, new EmptyTimeCapture());
    }

    // A slot may only be written while it is in range and still empty.
    private boolean isValidIndex(int index) {
        if (index < 0 || index >= slots.length) {
            return false;
        }
        return isSlotEmpty(index);
    }

    @Override
    public void setSlot(int slot, TimeCapture capture) {
        // Out-of-range or already filled slots are ignored silently, so the first write to a slot
        // wins.
        if (isValidIndex(slot)) {
            slots[slot] = capture;
        }
    }

    @Override
    public Span build() {
        if (assembler == null) return null;
        Span span = assembler.assemble(slots);
        if (span == null || !span.isValid()) {
            return null;
        }
        return span;
    }

    @Override
    public boolean isSlotEmpty(int slot) {
        return slots[slot] instanceof EmptyTimeCapture;
    }
}
