package app.slots;

/**
 * A screen's loading span from the times captured in its slots, on API 29 and later (the
 * pre-lifecycle slots are captured too).
 */
public final class SlotAssemblerApi29 extends SlotAssemblerLegacy {
}
