package app.slots;

import app.apm.TimeCapture;
import app.tracing.Span;

/**
 * A screen's loading span from the times captured in its slots (before API 29 the pre-lifecycle
 * slots stay empty, so the span starts at the first one captured).
 */
public class SlotAssemblerLegacy implements SlotAssembler {
    @Override
    public Span assemble(TimeCapture[] captures) {
        // Returns null when no slot was captured; otherwise the span is named "screen_loading".
        return SlotSpan.of("screen_loading", captures);
    }
}
